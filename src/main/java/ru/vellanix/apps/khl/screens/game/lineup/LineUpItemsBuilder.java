/*
 * Turns one event and its optional voting match into the ordered rows of the line-up screen. A
 * vote button comes first when voting is open, then the arena and referees row, then a start-fives
 * row when either team has one. For goaltenders, defenders and forwards in turn it adds a header
 * followed by one row per paired player. Player-pair rows take a player's id. Header titles come
 * from application resources, and the clock decides whether the vote button shows.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.content.Context;
import android.content.res.Resources;

import app.match.items.ArenaAndRefereesItem;
import app.match.items.HeaderItem;
import app.match.items.LineUpItem;
import app.match.items.PlayerPair;
import app.match.items.PlayerPairItem;
import app.match.items.VoteButtonItem;

import time.clock.Clock;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Arena;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.utils.ArrayUtils;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.mirerix.khl.R;

// Items that are not player pairs use fixed ids at the bottom of the long range
final class LineUpItemsBuilder implements LineUpItemsProvider {

    private final Clock clock;

    /**
     * Taken from the application context, so the builder keeps no reference to the activity.
     */
    private final Resources resources;

    LineUpItemsBuilder(Context context, Clock clock) {
        this.clock = clock;

        Context appContext = context.getApplicationContext();
        this.resources = appContext.getResources();
    }

    @Override
    public List buildItems(Event event, McMatch match) {
        List result = new ArrayList();

        addVoteButton(match, result);
        result.add(createArenaItem(event));
        addStartFives(event, result);
        addRoles(event, result);

        return result;
    }

    private void addStartFives(Event event, List result) {
        Team teamA = event.getTeamA();
        Player[] startFivesA = teamA == null ? null : teamA.getStartFives();

        Team teamB = event.getTeamB();
        Player[] startFivesB = teamB == null ? null : teamB.getStartFives();

        // The row is skipped only when both sides are empty or missing; one populated side is
        // enough.
        if (ArrayUtils.isEmpty(startFivesA) && ArrayUtils.isEmpty(startFivesB)) {
            return ;
        }

        result.add(createLineUpsItem(startFivesA, startFivesB, teamA, teamB));
    }

    private void addRoles(Event event, List result) {
        addRoster(Player.Role.GOALTENDER, event, result);
        addRoster(Player.Role.DEFENDER, event, result);
        addRoster(Player.Role.FORWARD, event, result);
    }

    private void addRoster(Player.Role role, Event event, List sink) {
        // As in addStartFives, either team may be missing; a missing team counts as no players.
        List pairs = LineUpUtils.pairByRole(role,
                event.getTeamA() == null ? null : event.getTeamA().getPlayers(),
                event.getTeamB() == null ? null : event.getTeamB().getPlayers());

        // A role with no pairs adds neither a header nor any rows.
        if (pairs.size() > 0) {
            sink.add(createHeaderItem(role));

            for (PlayerPair pair : (List<PlayerPair>) pairs) {
                sink.add(createPlayerItem(pair));
            }
        }
        pairs.clear();
    }

    private void addVoteButton(McMatch match, List sink) {

        long now = clock.now();

        // The button shows when a match exists, voting has started or the user has already voted,
        // and the deadline is still ahead. Example: voteStart 100 and voteTill 200; now 150 shows
        // it, now 250 hides it even after voting, and now 50 shows it only if a vote exists.
        boolean canAddVote = match != null
                && (match.getVoted() != null || now > match.getVoteStart())
                && match.getVoteTill() > now;

        if (canAddVote) {
            VoteButtonItem item = createVoteItem(match);
            sink.add(item);
        }
    }

    private VoteButtonItem createVoteItem(McMatch match) {
        boolean voted = match.getVoted() != null;

        // Fixed id MIN_VALUE + 8; the voted flag is true whenever the match carries a vote.
        return new VoteButtonItem(-9223372036854775800L,
                voted);
    }

    private PlayerPairItem createPlayerItem(PlayerPair pair) {

        // Uses the left player's id, or the right player's id when left is null; a pair with both
        // sides null throws here.
        long id = (pair.getLeftPlayer() != null ? pair.getLeftPlayer() : pair.getRightPlayer()).getPlayerId();

        return new PlayerPairItem(id, pair);
    }

    private HeaderItem createHeaderItem(Player.Role role) {
        long id;
        String title;

        // Each role gets its own fixed id (goaltenders MIN_VALUE + 4, defenders + 3, forwards +
        // 5), so headers differ from one another and from the other fixed rows. Any other role
        // fails with an AssertionFailure.
        switch (role) {
            case GOALTENDER:
                id = -9223372036854775804L;
                title = resources.getString(R.string.game_line_up_goalkeepers);
                break ;
            case DEFENDER:
                id = -9223372036854775805L;
                title = resources.getString(R.string.game_line_up_defenders);
                break ;
            case FORWARD:
                id = -9223372036854775803L;
                title = resources.getString(R.string.game_line_up_forwards);
                break ;
            default:
                throw new AssertionFailure();
        }

        return new HeaderItem(id, title);
    }

    private LineUpItem createLineUpsItem(Player[] startFivesA, Player[] startFivesB, Team teamA, Team teamB) {

        LineUpUtils.LineUp lineUpA = LineUpUtils.buildLineUp(startFivesA);
        LineUpUtils.LineUp lineUpB = LineUpUtils.buildLineUp(startFivesB);

        // MIN_VALUE + 1. Either team may be missing here when the other has players.
        return new LineUpItem(-9223372036854775807L, lineUpA.getGoalkeeper(),
                lineUpA.getTopDefender(), lineUpA.getBottomDefender(), lineUpA
                .getTopForward(), lineUpA.getBottomForward(), lineUpA.getCenterForward(),
                lineUpB.getGoalkeeper(), lineUpB.getTopDefender(), lineUpB
                .getBottomDefender(), lineUpB.getTopForward(), lineUpB.getBottomForward(),
                lineUpB.getCenterForward(), teamA == null ? null : teamA.getImage(),
                teamB == null ? null : teamB.getImage());
    }

    private ArenaAndRefereesItem createArenaItem(Event event) {

        Arena arena = event.getArena();
        String arenaText = arena == null ? null : arena.getName();
        String cityText = arena == null ? null : arena.getCity();

        // Long.MIN_VALUE is this row's fixed id. A missing arena leaves name and city null, while
        // the four referee values pass through unchanged.
        return new ArenaAndRefereesItem(Long.MIN_VALUE,
                arenaText, cityText, event.getMref1(), event
                .getMref2(), event.getLref1(), event.getLref2());
    }
}
