/*
 * Builds the flat list of rows for a game's line-up screen from a GameItem and renders each row
 * with a view chosen by row type. setGameItem rebuilds mData in a fixed order: arena and referees,
 * then start line-ups if both teams have them, then a match-leaders block while voting is still
 * open, then goaltender, defender and forward groups, each with a header followed by player pair
 * rows. In each pair row, a player of team A sits beside the player of team B at the same index.
 * Each pair row view gets the long-click listener. setPlayerVotes later updates the vote counts in
 * place and refreshes only the affected rows.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.NotImplementedException;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.screens.game.ArenaRefereeView;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import ru.vellanix.apps.khl.screens.game.ObjectDisplay;
import ru.vellanix.apps.khl.screens.game.PlayerDescriptor;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.MasterCard;

final class GameLineUpAdapter extends RecyclerView.Adapter<GameLineUpAdapter.InternalViewHolder> {

    /**
     * Passed to LineUpUtils.createLeadersPairs as the number of leaders pairs to request.
     */
    private static final int LEADERS_PAIRS_COUNT = 2;

    /**
     * Row type values stored in InternalHolder.type and returned from getItemViewType.
     * onCreateViewHolder throws for any value outside 0 to 4.
     */
    static final int TYPE_ARENA_AND_REFEREES = 0;
    static final int TYPE_LINE_UPS = 1;
    static final int TYPE_HEADER = 2;
    static final int TYPE_PLAYER_PAIR = 3;
    static final int TYPE_LEADERS_HEADER = 4;

    /**
     * Each entry holds a row type plus the object its view displays. For example, a pair row holds
     * a Pair of descriptors, a header holds a Player.Role, and the leaders header holds a string
     * resource id.
     */
    private final List<InternalHolder> mData = new ArrayList<>();
    private final OnPlayerLongClickListener mOnPlayerLongClickListener;

    GameLineUpAdapter(final OnPlayerLongClickListener onPlayerLongClickListener) {
        // Stable ids are off, which matches getItemId returning NO_ID for every row.
        setHasStableIds(false);
        mOnPlayerLongClickListener = onPlayerLongClickListener;
    }

    /**
     * Scans every pair row, including leaders rows, so a player shown in both the leaders block
     * and a role group is updated in each row. Within one row, side A is checked first, and a
     * side-B match is applied only if side A does not match. The descriptor is marked as voted,
     * and only that row position is notified.
     */
    void setPlayerVotes(final int playerId, final int votes) {
        for (int i = 0, size = mData.size(); i < size; i++) {
            final InternalHolder holder = mData.get(i);
            if (holder.type != TYPE_PLAYER_PAIR) {
                continue;
            }

            final Pair<PlayerDescriptor, PlayerDescriptor> pair = (Pair<PlayerDescriptor, PlayerDescriptor>) holder.object;
            final PlayerDescriptor a = pair.first;
            final PlayerDescriptor b = pair.second;

            if (a != null && a.getKhlDescriptor().getId() == playerId) {
                a.getMastercardDescriptor().setVotes(votes);
                a.getMastercardDescriptor().setVoted(true);
                notifyItemChanged(i);
            } else if (b != null && b.getKhlDescriptor().getId() == playerId) {
                b.getMastercardDescriptor().setVotes(votes);
                b.getMastercardDescriptor().setVoted(true);
                notifyItemChanged(i);
            }
        }
    }

    public void setGameItem(final GameItem gameItem) {
        mData.clear();
        mData.add(new InternalHolder(TYPE_ARENA_AND_REFEREES, gameItem));
        // The line-ups row is added only when both teams have a non-empty start five.
        if (gameItem.event.getTeamA().getStartFives().length != 0 && gameItem.event.getTeamB().getStartFives().length != 0) {
            mData.add(new InternalHolder(TYPE_LINE_UPS, gameItem));
        }

        // When there is no match player data, mcPlayers is null, and addLeadersIfNeeded then adds
        // nothing.
        final McPlayer[] mcPlayers = gameItem.matchPlayers == null ? null : gameItem.matchPlayers.getPlayers();

        addLeadersIfNeeded(mcPlayers, gameItem.event.getTeamA().getPlayers(), gameItem.event.getTeamB().getPlayers(), gameItem.match);

        addPlayerGroup(Player.Role.GOALTENDER, gameItem.event, mcPlayers);
        addPlayerGroup(Player.Role.DEFENDER, gameItem.event, mcPlayers);
        addPlayerGroup(Player.Role.FORWARD, gameItem.event, mcPlayers);

        notifyDataSetChanged();
    }

    private void addPlayerGroup(final Player.Role role, final Event event, final McPlayer[] mcPlayers) {
        final List<Pair<PlayerDescriptor, PlayerDescriptor>> pairs = getPlayers(role,
                event.getTeamA().getPlayers(), event.getTeamB().getPlayers(), mcPlayers);

        if (pairs.size() > 0) {
            mData.add(new InternalHolder(TYPE_HEADER, role));
            for (final Pair<PlayerDescriptor, PlayerDescriptor> item : pairs) {
                mData.add(new InternalHolder(TYPE_PLAYER_PAIR, item));
            }
        }

        pairs.clear();
    }

    private void addLeadersIfNeeded(final McPlayer[] mcPlayers, final Player[] teamAplayers, final Player[] teamBplayers,
                                    final McMatch mcMatch) {
        if (mcPlayers == null || mcMatch == null) {
            return;
        }
        // A voting deadline earlier than the cached server time means voting is closed, so no
        // leaders rows are shown.
        if (mcMatch.getVoteTill() < CommonDataStorage.getCachedCommonData().getCurrentServerTimeMs()) {
            return;
        }

        final List<Pair<PlayerDescriptor, PlayerDescriptor>> leadersPairs =
                LineUpUtils.createLeadersPairs(mcPlayers, teamAplayers, teamBplayers, LEADERS_PAIRS_COUNT);

        if (!leadersPairs.isEmpty()) {
            mData.add(new InternalHolder(TYPE_LEADERS_HEADER, R.string.mastercard_match_leaders));

            for (final Pair<PlayerDescriptor, PlayerDescriptor> item : leadersPairs) {
                mData.add(new InternalHolder(TYPE_PLAYER_PAIR, item));
            }

            leadersPairs.clear();
        }
    }

    /**
     * Pairs the players of one role by index across the two teams, and the shorter side is padded
     * with null. For example, 2 goaltenders for A and 3 for B give 3 pairs, the last one with a
     * null first element. Each non-null player is wrapped in a PlayerDescriptor with its
     * MasterCard match, if one is found. An empty result means the caller adds no header.
     */
    @NonNull
    private static List<Pair<PlayerDescriptor, PlayerDescriptor>> getPlayers(final Player.Role role, final Player[] aPlayers,
                                                                             final Player[] bPlayers, final McPlayer[] mcPlayers) {

        final List<Pair<PlayerDescriptor, PlayerDescriptor>> result = new ArrayList<>();

        final Player[] aRoleGroup = getByRole(role, aPlayers);
        final Player[] bRoleGroup = getByRole(role, bPlayers);
        for (int i = 0, size = Math.max(aRoleGroup.length, bRoleGroup.length); i < size; i++) {
            final Player playerA = aRoleGroup.length > i ? aRoleGroup[i] : null;
            final McPlayer mcPlayerA = MasterCard.findPlayer(playerA, mcPlayers);
            final Player playerB = bRoleGroup.length > i ? bRoleGroup[i] : null;
            final McPlayer mcPlayerB = MasterCard.findPlayer(playerB, mcPlayers);

            result.add(Pair.create(playerA == null ? null : new PlayerDescriptor(playerA, mcPlayerA),
                    playerB == null ? null : new PlayerDescriptor(playerB, mcPlayerB)));
        }

        return result;
    }

    /**
     * Keeps the input order and compares roles by enum identity. If no player has the role, it
     * returns an empty array.
     */
    private static Player[] getByRole(final Player.Role role, final Player[] players) {
        final List<Player> list = new ArrayList<>();
        for (final Player player : players) {
            if (player.getRoleKey() == role) {
                list.add(player);
            }
        }
        return list.toArray(new Player[list.size()]);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(final int position) {
        return mData.get(position).type;
    }

    @Override
    public long getItemId(final int position) {
        return mData.get(position).id;
    }

    @Override
    public InternalViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        final View view;
        switch (viewType) {
            case TYPE_ARENA_AND_REFEREES:
                view = new ArenaRefereeView(context);
                setDefaultLayoutParams(view);
                break;
            case TYPE_LINE_UPS:
                view = new LineUpView(context);
                setDefaultLayoutParams(view);
                break;
            case TYPE_HEADER:
                view = new LineUpHeaderView(context);
                setDefaultLayoutParams(view);
                break;
            case TYPE_PLAYER_PAIR:
                final PlayersPairView playersPairView = new PlayersPairView(context);
                playersPairView.setPlayerLongClickListener(mOnPlayerLongClickListener);
                // Pair rows get a fixed height from the dimension resource, truncated to int,
                // while every other row wraps its content.
                final int height = (int) context.getResources().getDimension(R.dimen.game_players_group_item_height);
                final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                playersPairView.setLayoutParams(lp);
                view = playersPairView;
                break;
            case TYPE_LEADERS_HEADER:
                view = new MastercardHeaderView(context);
                setDefaultLayoutParams(view);
                break;
            default:
                // Any view type not listed above throws.
                throw new NotImplementedException();
        }

        return new InternalViewHolder(view);
    }

    private static void setDefaultLayoutParams(final View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onBindViewHolder(final InternalViewHolder holder, final int position) {
        // The activated state is set to true or false explicitly, so a recycled pair view never
        // keeps the state from its last position. Striping uses the adapter position, so headers
        // count. For example, with a header at position 2, the pair rows at 3 and 4 become
        // inactive and active.
        holder.display(mData.get(position).object);

        if (holder.itemView instanceof PlayersPairView) {
            holder.itemView.setActivated(position % 2 == 0);
        }
    }

    /**
     * Forwards display() to the item view when that view implements ObjectDisplay, and otherwise
     * does nothing.
     */
    protected static class InternalViewHolder extends RecyclerView.ViewHolder implements ObjectDisplay {

        public InternalViewHolder(final View itemView) {
            super(itemView);
        }

        @Override
        public void display(@Nullable final Object object) {
            if (itemView instanceof ObjectDisplay) {
                ((ObjectDisplay) itemView).display(object);
            }
        }

    }

    /**
     * An immutable row entry whose id is always NO_ID.
     */
    private static class InternalHolder {

        public final int type;
        public final Object object;
        public final long id;

        InternalHolder(final int type, final Object object) {
            this.type = type;
            this.object = object;
            this.id = RecyclerView.NO_ID;
        }

    }

}
