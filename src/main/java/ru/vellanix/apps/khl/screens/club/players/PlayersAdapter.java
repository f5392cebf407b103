/*
 * RecyclerView adapter for a team's roster: an optional team header, then players grouped under
 * role header rows. setData flattens the input into two parallel lists: mItems, where null marks
 * any header row, and mIsEven, a per-row stripe flag. getItemViewType, onBindViewHolder,
 * getItemCount and getItem all read positions straight from these lists. Clicks on player rows
 * reach the external listener as adapter positions, which getItem maps back to a Player.
 */
package ru.vellanix.apps.khl.screens.club.players;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.HolderListener;
import ru.vellanix.apps.khl.utils.OnItemClicklistener;

class PlayersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int MAIN_HEADER = 0;
    private static final int HEADER = 1;
    private static final int REGULAR = 2;

    private final ArrayList<Player> mItems = new ArrayList<>();
    /**
     * Same length as mItems; the flag alternates per player within each role group and restarts at
     * true after every role header.
     */
    private final ArrayList<Boolean> mIsEven = new ArrayList<>();
    private Team mTeam;
    private OnItemClicklistener mExternalListener;

    /**
     * Passed to every PlayerHolder; forwards the holder's adapter position, which indexes mItems,
     * and does nothing while no external listener is set.
     */
    private HolderListener mListener = new HolderListener() {
        @Override
        public void onHolderSelected(RecyclerView.ViewHolder holder) {
            if(mExternalListener != null) {
                mExternalListener.onItemClick(holder.getAdapterPosition());
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        switch (viewType) {
            case MAIN_HEADER:
                itemView = inflater.inflate(R.layout.club_players_header, parent, false);
                return new PlayersHeaderHolder(itemView);
            case HEADER:
                itemView = inflater.inflate(R.layout.club_player_role_item, parent, false);
                return new PlayersRoleHolder(itemView);
            case REGULAR:
                itemView = inflater.inflate(R.layout.club_player_item, parent, false);
                return new PlayerHolder(itemView, mListener);
        }
        throw new AssertionError();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case MAIN_HEADER:
                PlayersHeaderHolder playersHeaderHolder = (PlayersHeaderHolder) holder;
                playersHeaderHolder.bind(mTeam);
                break;
            case HEADER:
                PlayersRoleHolder playersRoleHolder = (PlayersRoleHolder) holder;
                // A role header holds no data, so it shows the role of the row after it, which
                // setData always makes the group's first player.
                playersRoleHolder.bind(mItems.get(position + 1).getRoleKey());
                break;
            case REGULAR:
                PlayerHolder playerHolder = (PlayerHolder) holder;
                playerHolder.bind(mItems.get(position), mIsEven.get(position));
                break;
            default: throw new AssertionError();
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the main header only when a team was set; otherwise it is a role header.
        return position == 0 && mTeam != null ? MAIN_HEADER : mItems.get(position) == null ? HEADER : REGULAR;
    }

    /**
     * Example: a team plus players F1, F2, D1 with roles F, F, D give mItems [null, null, F1, F2,
     * null, D1] and mIsEven [false, false, true, false, false, true].
     */
    public void setData(Team team, List<Player> players) {
        mItems.clear();
        mIsEven.clear();
        mTeam = team;

        if (team != null) {
            mItems.add(null);
            mIsEven.add(false);
        }
        if(players != null) {
            Player.Role roleKey = null;
            boolean even = true;
            for (Player player : players) {
                // Starting from null, a header is added whenever a player's role differs by
                // reference from the previous one, so input must come grouped by role to get one
                // header per role.
                if (roleKey != player.getRoleKey()) {
                    mItems.add(null);
                    mIsEven.add(false);
                    roleKey = player.getRoleKey();
                    even = true;
                }
                mItems.add(player);
                mIsEven.add(even);
                even = !even;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns null for header positions.
     */
    public Player getItem(int index) {
        return mItems.get(index);
    }

    public void setOnItemClickListener(OnItemClicklistener listener)
    {
        mExternalListener = listener;
    }
}
