/*
 * Turns a Team and an optional Season into the flat ListItem sequence the feed adapter shows: team
 * info, calendar events under state headers, a conference or playoff standings block, up to three
 * leaders and the latest news. Each section adds a header row and a content row with fixed ids
 * near Long.MIN_VALUE, while calendar rows use the event's own id, so the adapter's diff can match
 * rows across rebuilds. Sorting and filtering use RxJava Observables made blocking, so buildItems
 * runs synchronously on the calling thread. A null team yields an empty list.
 */
package ru.vellanix.apps.khl.screens.myclub;

import rx.functions.Func2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.screens.club.ClubUtils;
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
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.mirerix.khl.R;
import rx.Observable;

final class FeedBuilder {

    /**
     * Puts IN_PROGRESS first, then SOON, then the rest, and orders events in the same state by
     * ascending start time. For example, FINISHED on the left against SOON on the right reaches
     * the final branch and returns 1, so the soon game sorts first.
     */
    private static final Func2 eventComparator = (left, right) -> {

        Event leftEvent = (Event) left;
        Event rightEvent = (Event) right;

        final Integer result;
        final Event.State leftState = leftEvent.getGameStateKey();
        final Event.State rightState = rightEvent.getGameStateKey();

        // If events are of the same type just compare their datetime
        if (leftState == rightState) {
            result = AndroidUtils.compareAsc(
                    leftEvent.getStartAt(), rightEvent.getStartAt());
        } else if (leftState == Event.State.IN_PROGRESS) {
            result = -1;
        } else if (rightState == Event.State.IN_PROGRESS) {
            result = 1;
        } else if (leftState == Event.State.SOON) {
            result = -1;
        } else {
            result = 1;
        }
        return result;
    };

    /**
     * Sorts by goals plus assists, descending, by negating the ascending comparison. For example,
     * a player with 5+3=8 sorts before one with 4+2=6.
     */
    private static final Func2 playerComparator = (left, right) -> {
        final Player leftPlayer = (Player) left;
        final Player rightPlayer = (Player) right;
        final int total1 = leftPlayer.getG() + leftPlayer.getA();
        final int total2 = rightPlayer.getG() + rightPlayer.getA();
        return -AndroidUtils.compareAsc(total1, total2);
    };

    /**
     * Returns null, not an empty list, when the team or its calendar is null. Otherwise it unwraps
     * each EventHolder to an Event and returns them sorted by eventComparator.
     */
    private static List calendarEventsOf(Team team) {
        List calendarEvents = null;
        if (team != null && team.getCalendarEvents() != null) {
            calendarEvents = (List) Observable.from(team.getCalendarEvents())
                    .map(holder -> EventHolder.unwrap(holder))
                    .toSortedList(eventComparator)
                    .toBlocking()
                    .single();
        }
        return calendarEvents;
    }

    private static void addCalendarEvents(List<ListItem> items, List<Event> events, boolean showScore) {

        // Events are grouped under up to 3 headers: finished, in progress and soon

        boolean hasFinished = false;
        boolean hasSoon = false;
        boolean hasCurrent = false;

        // Events arrive sorted, so each header is added right before the first event of its state.
        // Any state other than FINISHED and IN_PROGRESS joins the soon group.
        for (Event calendarEvent : events) {
            final Event.State state = calendarEvent.getGameStateKey();
            if (state == Event.State.FINISHED) {
                if (!hasFinished) {
                    hasFinished = true;
                    items.add(ListItem.newBuilder().setId(Long.MIN_VALUE + 1).setType(0)
                            .setHeader(headerFor(calendarEvent.getGameStateKey())).build());
                }
            } else if (state == Event.State.IN_PROGRESS) {
                if (!hasCurrent) {
                    hasCurrent = true;
                    items.add(ListItem.newBuilder().setId(Long.MIN_VALUE + 2).setType(0)
                            .setHeader(headerFor(calendarEvent.getGameStateKey())).build());
                }
            } else {
                if (!hasSoon) {
                    hasSoon = true;
                    items.add(ListItem.newBuilder().setId(Long.MIN_VALUE + 3).setType(0)
                            .setHeader(headerFor(calendarEvent.getGameStateKey())).build());
                }
            }
            // Event rows take the event id as their stable id and copy showScore at build time; a
            // later toggle does not change this stored value.
            items.add(ListItem.newBuilder().setId(calendarEvent.getId()).setType(1)
                    .setEvent(calendarEvent).setScoreVisible(showScore).build());
        }
    }

    private static ListItem.Header headerFor(Event.State state) {
        // Calendar headers are always built with emphasized set to true.
        return new ListItem.Header(headerTitleRes(state), true);
    }

    private static int headerTitleRes(Event.State state) {
        // Any state other than FINISHED or IN_PROGRESS maps to the soon title.
        return state == Event.State.FINISHED
                ? R.string.my_club_calendar_finished_header
                : state == Event.State.IN_PROGRESS
                    ? R.string.my_club_calendar_current_header
                    : R.string.my_club_calendar_soon_header;
    }

    private static void addLeaders(List<ListItem> items, Team team) {

        // Get only top 3 leaders by GA
        List players = (List) Observable.from(team.getPlayers())
                .toSortedList(playerComparator)
                .toBlocking()
                .single();
        // Math.min keeps subList valid when there are fewer than three players; for example, two
        // players give subList(0, 2).
        players = players.subList(0, Math.min(players.size(), 3));

        // With no players, neither the header nor the leaders block is added.
        if (players.size() > 0) {
            items.add(ListItem.newBuilder().setType(0).setId(Long.MIN_VALUE + 7)
                    .setHeader(new ListItem.Header(R.string.club_leaders_goal_plus_assist_header, true)).build());
            // The top-three list is wrapped read-only before it is stored in the row.
            items.add(ListItem.newBuilder().setType(6).setId(Long.MIN_VALUE + 10)
                    .setLeaders(Collections.unmodifiableList(players)).build());
        }
    }

    private static void addStandings(List items, Team team, Season season, int locationId) {

        Team[] _conferenceTeams = null;

        // Check if we have playoff table for our team first - if so just use it regardless of conference or league table
        StageTable stageTable = null;
        // Only a PLAYOFF stage whose id equals locationId is considered; the first such stage
        // wins.
        for (StageTable table : season.getStages()) {
            if (table.getId() == locationId && table.getType() == StageType.PLAYOFF) {
                stageTable = table;
                break;
            }
        }
        // When no matching stage exists, stageTable is null and the pair lookup is skipped.
        final ClubUtils.NamedPlayoffPair playoffTable = stageTable == null ? null : ClubUtils.findNewestPair(stageTable.getPlayoff(), team.getId());
        if (playoffTable == null) {
            final ResultTables tables = season.getTables();
            if (tables != null) {
                // Any conference key other than WEST selects the East table.
                _conferenceTeams = team.getConferenceKey() == Conference.WEST ? tables.getWest() : tables.getEast();
            }

            // The section is skipped entirely when there are no result tables or the chosen table
            // is null.
            if (_conferenceTeams == null) {
                return;
            }

            items.add(ListItem.newBuilder().setType(0).setId(Long.MIN_VALUE + 5)
                    .setHeader(new ListItem.Header(R.string.conference_table_title, false)).build());
            // Both branches give the block id Long.MIN_VALUE + 9, with view type 4 here and 5 in
            // the playoff branch; the header ids differ (+5 and +6).
            items.add(ListItem.newBuilder().setType(4).setId(Long.MIN_VALUE + 9)
                    .setTable(new ListItem.StandingsBlock(team.getId(), filterConferenceTeams(_conferenceTeams, team))).build());
        } else {
            items.add(ListItem.newBuilder().setType(0).setId(Long.MIN_VALUE + 6)
                    .setHeader(new ListItem.Header(playoffTable.getName(), false)).build());
            items.add(ListItem.newBuilder().setType(5).setId(Long.MIN_VALUE + 9)
                    .setTable(new ListItem.StandingsBlock(playoffTable)).build());
        }
    }

    private static Team[] filterConferenceTeams(Team[] teams, Team team) {
        // Keeps only rows in the team's conference, in table order, and returns a new array that
        // may be empty.
        List conferenceTeams = (List) Observable.from(teams)
                .filter(row -> sameConference(team, row))
                .toList()
                .toBlocking()
                .single();
        return (Team[]) conferenceTeams.toArray(new Team[conferenceTeams.size()]);
    }

    private static Boolean sameConference(Team team, Team row) {
        // A row belongs to the table if it is in the team's conference
        return AndroidUtils.equalsNullSafe(row.getConference(), team.getConference());
    }

    /**
     * The sections are always added in this order: team info, calendar, standings (only with a
     * season), leaders, news.
     */
    List buildItems(Team team, Season season, int locationId, boolean showScore) {
        List items = null;
        if (team != null) {
            items = new ArrayList<>();

            // Team info - location, website etc
            items.add(ListItem.newBuilder().setType(3).setId(Long.MIN_VALUE + 8)
                    .setTeam(team).build());

            // Team calendar events
            List calendarEvents = calendarEventsOf(team);
            if (calendarEvents != null && calendarEvents.size() > 0) {
                addCalendarEvents(items, calendarEvents, showScore);
            }

            // Standings of the season
            if (season != null) {
                addStandings(items, team, season, locationId);
            }

            // Leaders by total of goals and assists
            addLeaders(items, team);

            // getFeedItems must not be null here, because its length is read directly.
            FeedItem[] feedItems = team.getFeedItems();
            if (feedItems.length > 0) {
                items.add(ListItem.newBuilder().setType(0).setId(Long.MIN_VALUE + 4)
                        .setHeader(new ListItem.Header(R.string.club_last_news, false)).build());
                // All news goes into one row with id Long.MIN_VALUE; the adapter resolves news
                // clicks by index into this array.
                items.add(ListItem.newBuilder().setType(2).setId(Long.MIN_VALUE)
                        .setNews(feedItems).build());
            }
        }
        // A null team yields Collections.emptyList(), which is immutable.
        return items == null ? Collections.emptyList() : items;
    }

}
