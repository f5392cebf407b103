/*
 * Builds the ordered row list for the my-club screen from a team and a season. The list holds a
 * team card, calendar events grouped under state headers, a playoff or conference table, the top
 * players by goals plus assists, and the latest news. Each optional section adds a header row and
 * then its content rows, and it is skipped when it has no data. Sorting and filtering use RxJava
 * Observables run synchronously through toBlocking().single(). A null team yields an empty list.
 */
package ru.vellanix.apps.khl.screens.myclub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Conference;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.ResultTables;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.model.StageType;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.club.ClubUtils;
import ru.vellanix.apps.khl.utils.Utils;

import rx.Observable;
import rx.functions.Func2;

final class ItemFactory {

    /**
     * Upper bound on the leaders shown; a team with fewer players shows them all.
     */
    private static final int LEADERS_COUNT = 3;

    /**
     * Places IN_PROGRESS events before every other state, and SOON events before every state
     * except IN_PROGRESS. Events in the same state are ordered with Utils.compare on their start
     * times. Example: comparing a FINISHED event with a SOON event returns 1, so the SOON event
     * comes first.
     */
    private static final Func2<Event, Event, Integer> EVENT_COMPARATOR = (e1, e2) -> {
        Event.State gameState1 = e1.getGameStateKey();
        Event.State gameState2 = e2.getGameStateKey();
        if (gameState1 == gameState2) {
            return Utils.compare(e1.getStartAt(), e2.getStartAt());
        } else {
            if (gameState1 == Event.State.IN_PROGRESS ||
                    (gameState1 == Event.State.SOON && gameState2 != Event.State.IN_PROGRESS)) {
                return -1;
            } else {
                return 1;
            }
        }
    };

    /**
     * Negating Utils.compare on the two goal-plus-assist sums reverses its order. A player with 10
     * goals and 5 assists is ranked on 15.
     */
    private static final Func2<Player, Player, Integer> PLAYER_COMPARATOR =
            (p1, p2) -> -Utils.compare(p1.getG() + p1.getA(), p2.getG() + p2.getA());

    List<Item> create(Team team, Season season, int stageId, boolean isScoreVisible) {
        // Stays null when team is null, which makes the method return the empty list at the end.
        List<Item> result = null;
        if (team != null) {
            result = new ArrayList<>();

            // The team card always comes first and uses the fixed ID_TEAM, which
            // MyClubAdapter.setTeamExpanded searches for.
            result.add(Item.builder()
                    .type(Item.TYPE_TEAM)
                    .id(Item.ID_TEAM)
                    .team(team)
                    .build());

            List<Event> sortedCalendarEvents = getSortedCalendarEvents(team);
            // getSortedCalendarEvents returns null when the team has no calendar, so both the null
            // case and the empty case skip the event section.
            if (sortedCalendarEvents != null && sortedCalendarEvents.size() > 0) {
                addEvents(result, sortedCalendarEvents, isScoreVisible);
            }

            // Without a season no table section is added.
            if (season != null) {
                addTable(result, team, season, stageId);
            }

            // Called unconditionally; addLeaders adds nothing when the player list is empty.
            addLeaders(result, team);

            // The array is read without a null check, so getFeedItems() must return an array,
            // which may be empty.
            FeedItem[] newsItems = team.getFeedItems();
            if (newsItems.length > 0) {
                // The news header and one news row holding the whole array come last.
                result.add(Item.builder()
                        .type(Item.TYPE_HEADER)
                        .id(Item.ID_HEADER_NEWS)
                        .header(new Item.Header(R.string.club_last_news, false))
                        .build());

                result.add(Item.builder()
                        .type(Item.TYPE_NEWS)
                        .id(Item.ID_NEWS)
                        .news(newsItems)
                        .build());
            }
        }

        // Collections.emptyList() cannot be modified, so callers must not add to the result when
        // team was null.
        return result == null ? Collections.emptyList() : result;
    }

    /**
     * Walks the events in sorted order and adds a header before the first event of each state
     * group. Any state other than FINISHED or IN_PROGRESS falls into the SOON group. Example: the
     * states [IN_PROGRESS, SOON, SOON, FINISHED] produce header, event, header, event, event,
     * header, event.
     */
    private static void addEvents(List<Item> result, List<Event> events, boolean isScoreVisible) {
        boolean finishedAdded = false;
        boolean soonAdded = false;
        boolean currentAdded = false;
        for (Event event : events) {
            Event.State state = event.getGameStateKey();
            if (state == Event.State.FINISHED) {
                if (!finishedAdded) {
                    finishedAdded = true;
                    result.add(Item.builder()
                            .id(Item.ID_HEADER_FINISHED)
                            .type(Item.TYPE_HEADER)
                            .header(createHeaderForState(event.getGameStateKey()))
                            .build());
                }
            } else if (state == Event.State.IN_PROGRESS) {
                if (!currentAdded) {
                    currentAdded = true;
                    result.add(Item.builder()
                            .id(Item.ID_HEADER_IN_PROGRESS)
                            .type(Item.TYPE_HEADER)
                            .header(createHeaderForState(event.getGameStateKey()))
                            .build());
                }
            } else {
                if (!soonAdded) {
                    soonAdded = true;
                    result.add(Item.builder()
                            .id(Item.ID_HEADER_SOON)
                            .type(Item.TYPE_HEADER)
                            .header(createHeaderForState(event.getGameStateKey()))
                            .build());
                }
            }
            // Event rows take the event's own id, so for stable ids to stay unique these ids must
            // differ from the fixed Item ids.
            result.add(Item.builder()
                    .id(event.getId())
                    .type(Item.TYPE_EVENT)
                    .event(event)
                    .isScoreVisible(isScoreVisible)
                    .build());
        }
    }

    /**
     * State headers are the only headers here created with dividerDots set to true, apart from the
     * leaders header.
     */
    private static Item.Header createHeaderForState(Event.State state) {
        return new Item.Header(getStringResForState(state), true);
    }

    /**
     * Unwraps each EventHolder and sorts the results with EVENT_COMPARATOR. Observable.from emits
     * on the caller's thread, so single() returns the sorted list at once. Returns null, not an
     * empty list, when the team or its calendar is null.
     */
    private static List<Event> getSortedCalendarEvents(Team team) {
        if (team == null || team.getCalendarEvents() == null) {
            return null;
        }

        return Observable.from(team.getCalendarEvents())
                .map(EventHolder::unwrap)
                .toSortedList(EVENT_COMPARATOR)
                .toBlocking()
                .single();
    }

    /**
     * FINISHED and IN_PROGRESS each get their own header, and every other state gets the soon
     * header, which matches the grouping in addEvents.
     */
    private static int getStringResForState(Event.State state) {
        return state == Event.State.FINISHED ? R.string.my_club_calendar_finished_header :
                state == Event.State.IN_PROGRESS ? R.string.my_club_calendar_current_header :
                        R.string.my_club_calendar_soon_header;
    }

    /**
     * A playoff pair is preferred: when the stage with stageId is a PLAYOFF stage, the newest pair
     * involving this team is looked up. If that gives null, the conference table for the team's
     * side is used. When neither is available, nothing is added.
     */
    private static void addTable(List<Item> result, Team team, Season season, int stageId) {
        Team[] championship = null;
        ClubUtils.NamedPlayoffPair playoff = null;

        // Stops at the first stage that matches stageId and is a playoff stage; a matching stage
        // of any other type is passed over.
        for (StageTable stage : season.getStages()) {
            if (stage.getId() == stageId && stage.getType() == StageType.PLAYOFF) {
                playoff = ClubUtils.findNewestPair(stage.getPlayoff(), team.getId());
                break;
            }
        }

        if (playoff == null) {
            ResultTables tables = season.getTables();
            if (tables != null) {
                // Any conference key other than WEST takes the east table.
                championship = team.getConferenceKey() == Conference.WEST
                        ? tables.getWest() : tables.getEast();
            }
        }

        if (playoff != null) {
            result.add(Item.builder()
                    .type(Item.TYPE_HEADER)
                    .id(Item.ID_HEADER_TABLE_PLAYOFF)
                    .header(new Item.Header(playoff.getName(), false))
                    .build());

            result.add(Item.builder()
                    .type(Item.TYPE_TABLE_PLAYOFF)
                    .id(Item.ID_TABLE)
                    .table(new Item.Table(playoff))
                    .build());
        } else if (championship != null) {
            // The regular table gets a fixed resource title, while the playoff header shows the
            // pair's name.
            result.add(Item.builder()
                    .type(Item.TYPE_HEADER)
                    .id(Item.ID_HEADER_TABLE_REGULAR)
                    .header(new Item.Header(R.string.conference_table_title, false))
                    .build());

            // The row keeps the club's team id plus only the teams that share the club's
            // conference.
            result.add(Item.builder()
                    .type(Item.TYPE_TABLE_REGULAR)
                    .id(Item.ID_TABLE)
                    .table(new Item.Table(team.getId(), createChampionshipTable(championship, team)))
                    .build());
        }
    }

    /**
     * Keeps the teams whose getConference() equals the club's according to Utils.equalsObjects;
     * toList preserves the source order.
     */
    private static Team[] createChampionshipTable(Team[] championship, Team myTeam) {
        List<Team> list = Observable.from(championship)
                .filter(t -> Utils.equalsObjects(t.getConference(), myTeam.getConference()))
                .toList()
                .toBlocking()
                .single();
        return list.toArray(new Team[list.size()]);
    }

    /**
     * Sorts the players into a new list with PLAYER_COMPARATOR and keeps the first LEADERS_COUNT.
     * With 2 players both are kept; with 0 players neither the header nor the row is added.
     */
    private static void addLeaders(List<Item> result, Team team) {
        List<Player> players = Observable.from(team.getPlayers())
                .toSortedList(PLAYER_COMPARATOR)
                .toBlocking()
                .single();
        // subList is a view over the sorted list, and the row later wraps it in unmodifiableList
        // so it stays read-only.
        players = players.subList(0, Math.min(players.size(), LEADERS_COUNT));

        if (players.size() > 0) {
            result.add(Item.builder()
                    .type(Item.TYPE_HEADER)
                    .id(Item.ID_HEADER_LEADERS)
                    .header(new Item.Header(R.string.club_leaders_goal_plus_assist_header, true))
                    .build());

            result.add(Item.builder()
                    .type(Item.TYPE_LEADERS)
                    .id(Item.ID_LEADERS)
                    .leaders(Collections.unmodifiableList(players))
                    .build());
        }
    }
}
