/*
 * Builds the flat list of rows for the game line-up screen from an event and optional voting data.
 * Rows come in a fixed order: a vote button when voting is open or the user has voted, the
 * arena-and-referees row in every case, a line-up row when either team has starting players, then
 * for goaltenders, defenders and forwards in turn a header followed by one row per player pair.
 * Fixed rows use constant ids near Long.MIN_VALUE, while pair rows take a player's id.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Arena;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.screens.game.lineup.entities.ArenaAndRefereesItem;
import ru.vellanix.apps.khl.screens.game.lineup.entities.HeaderItem;
import ru.vellanix.apps.khl.screens.game.lineup.entities.Item;
import ru.vellanix.apps.khl.screens.game.lineup.entities.LineUpItem;
import ru.vellanix.apps.khl.screens.game.lineup.entities.PlayerPair;
import ru.vellanix.apps.khl.screens.game.lineup.entities.PlayerPairItem;
import ru.vellanix.apps.khl.screens.game.lineup.entities.VoteButtonItem;
import ru.vellanix.apps.khl.utils.ArraysCompat;
import ru.vellanix.apps.khl.utils.Impossibru;

final class DefaultItemFactory implements ItemFactory {

    /**
     * Each fixed row has its own constant id, distinct from the others and the same in every list
     * this factory builds.
     */
    private static final long ARENA_AND_REFEREE_ID = Long.MIN_VALUE;

    private static final long LINEUP_ID = Long.MIN_VALUE + 1;
    private static final long GOALTENDER_HEADER_ID = Long.MIN_VALUE + 4;
    private static final long DEFENDER_HEADER_ID = Long.MIN_VALUE + 3;
    private static final long FORWARD_HEADER_ID = Long.MIN_VALUE + 5;
    private static final long VOTE_BUTTON_ID = Long.MIN_VALUE + 8;

    private final TimeProvider mTimeProvider;
    private final Resources mResources;

    DefaultItemFactory(Context context, TimeProvider timeProvider) {
        mTimeProvider = timeProvider;
        // Only the application context's resources are kept, not the passed context, and they
        // supply the group header strings.
        mResources = context.getApplicationContext().getResources();
    }

    @NonNull
    @Override
    public List<Item> createItems(@NonNull Event event, @Nullable McMatch match) {
        // The order of the calls below is the order of rows in the returned list.
        List<Item> items = new ArrayList<>();

        addVoteButtonIfNeeded(match, items);
        items.add(createArenaAndReferee(event));
        addLineUpIfNeeded(event, items);
        addPlayerPairs(event, items);

        return items;
    }

    private void addVoteButtonIfNeeded(McMatch match, List<Item> items) {
        long now = mTimeProvider.getTimeMs();
        // Shown when voting is still open (voteTill strictly after now) and either the user has
        // voted or voting has begun (now strictly after voteStart). With voteStart 1000 and
        // voteTill 2000: now 1500 shows it, now 2000 hides it, and now 500 shows it only if
        // getVoted() is non-null.
        if (match != null && (match.getVoted() != null || now > match.getVoteStart()) && match.getVoteTill() > now) {
            VoteButtonItem item = createVoteButtonItem(match);
            items.add(item);
        }
    }

    private void addLineUpIfNeeded(Event event, List<Item> items) {
        Team teamA = event.getTeamA();
        Team teamB = event.getTeamB();

        Player[] startFivesA = teamA == null ? null : teamA.getStartFives();
        Player[] startFivesB = teamB == null ? null : teamB.getStartFives();
        // The row is added when at least one team has starting players; the side without them is
        // still passed on to createLineUp.
        if (!ArraysCompat.isNullOrEmpty(startFivesA) || !ArraysCompat.isNullOrEmpty(startFivesB)) {
            // Either team may be null here when the other has players.
            LineUpItem item = createLineUpItem(startFivesA, startFivesB, teamA, teamB);
            items.add(item);
        }
    }

    private void addPlayerPairs(Event event, List<Item> items) {
        addPlayerGroup(Player.Role.GOALTENDER, event, items);
        addPlayerGroup(Player.Role.DEFENDER, event, items);
        addPlayerGroup(Player.Role.FORWARD, event, items);
    }

    @NonNull
    private ArenaAndRefereesItem createArenaAndReferee(Event event) {
        // This row is always produced; with no arena its name and city are null and the four
        // referee values pass through unchanged.
        Arena arena = event.getArena();
        String arenaName = arena == null ? null : arena.getName();
        String arenaCity = arena == null ? null : arena.getCity();
        return new ArenaAndRefereesItem(
                ARENA_AND_REFEREE_ID,
                arenaName,
                arenaCity,
                event.getMref1(),
                event.getMref2(),
                event.getLref1(),
                event.getLref2()
        );
    }

    @NonNull
    private LineUpItem createLineUpItem(
            @Nullable Player[] playersA,
            @Nullable Player[] playersB,
            @Nullable Team teamA,
            @Nullable Team teamB) {

        LineUpUtils.LineUp lineUpA = LineUpUtils.createLineUp(playersA);
        LineUpUtils.LineUp lineUpB = LineUpUtils.createLineUp(playersB);

        return new LineUpItem(
                LINEUP_ID,
                lineUpA.getGoalkeeper(),
                lineUpA.getTopDefender(),
                lineUpA.getBottomDefender(),
                lineUpA.getTopForward(),
                lineUpA.getBottomForward(),
                lineUpA.getCenterForward(),
                lineUpB.getGoalkeeper(),
                lineUpB.getTopDefender(),
                lineUpB.getBottomDefender(),
                lineUpB.getTopForward(),
                lineUpB.getBottomForward(),
                lineUpB.getCenterForward(),
                teamA == null ? null : teamA.getImage(),
                teamB == null ? null : teamB.getImage());
    }

    private void addPlayerGroup(Player.Role role, Event event, List<Item> items) {
        // A missing team contributes null players for its side of the pairs.
        List<PlayerPair> playerPairs = LineUpUtils.getPlayersPairs(
                role,
                event.getTeamA() == null ? null : event.getTeamA().getPlayers(),
                event.getTeamB() == null ? null : event.getTeamB().getPlayers());

        int size = playerPairs.size();
        // A header is added only when the role has at least one pair, so an empty group adds
        // nothing to the list.
        if (size > 0) {
            HeaderItem headerItem = createPlayerGroupHeader(role);
            items.add(headerItem); // add header item
        }

        // add items
        for (int i = 0; i < size; i++) {
            PlayerPair pair = playerPairs.get(i);
            PlayerPairItem item = createPairItem(pair);
            items.add(item);
        }

        playerPairs.clear();
    }

    @NonNull
    private HeaderItem createPlayerGroupHeader(Player.Role role) {
        String name;
        long id;
        // Only the three roles passed in by addPlayerPairs map to a header; any other role throws
        // Impossibru.
        switch (role) {
            case GOALTENDER:
                name = mResources.getString(R.string.game_line_up_goalkeepers);
                id = GOALTENDER_HEADER_ID;
                break;
            case DEFENDER:
                name = mResources.getString(R.string.game_line_up_defenders);
                id = DEFENDER_HEADER_ID;
                break;
            case FORWARD:
                name = mResources.getString(R.string.game_line_up_forwards);
                id = FORWARD_HEADER_ID;
                break;
            default:
                throw new Impossibru();
        }
        return new HeaderItem(id, name);
    }

    @NonNull
    private static PlayerPairItem createPairItem(PlayerPair pair) {
        // The row id comes from the left player, or the right one when the left is absent, so each
        // pair must hold at least one player.
        Player player = pair.getLeftPlayer() != null
                ? pair.getLeftPlayer()
                : pair.getRightPlayer();
        return new PlayerPairItem(player.getId(), pair);
    }

    @NonNull
    private static VoteButtonItem createVoteButtonItem(McMatch match) {
        // Only whether getVoted() is non-null reaches the item, not its value.
        boolean voted = match.getVoted() != null;
        return new VoteButtonItem(VOTE_BUTTON_ID, voted);
    }
}
