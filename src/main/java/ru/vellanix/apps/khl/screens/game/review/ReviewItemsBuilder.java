/*
 * Turns a GameItem into the ordered list of feed items for a game's review screen. buildItems
 * picks one section set: the pre-game set when the score is hidden, otherwise the finished, soon
 * or live set chosen by game state. Each add method appends to one shared list in call order, and
 * that order is the on-screen order. Small static factories at the end wrap the data in item
 * objects whose string ids join fixed prefixes with titles or ids. The resources, the application
 * context, the rouble currency string and the clock are taken once at construction and read by the
 * instance methods.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;
import androidx.core.util.Pair;

import time.clock.Clock;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.event.PurchaseStateFactory;
import app.event.YandexAccessFactory;

import app.feed.items.ChampionshipSummaryItem;
import app.feed.items.DotsHeaderItem;
import app.feed.items.EventItem;
import app.feed.items.EventsPairItem;
import app.feed.items.FonbetOvertimeItem;
import app.feed.items.GameAnnounceItem;
import app.feed.items.GoalsSummaryItem;
import app.feed.items.HeadToHeadSummaryItem;
import app.feed.items.HeaderItem;
import app.feed.items.Item;
import app.feed.items.PlayoffPairHolder;
import app.feed.items.PlayoffSummaryItem;
import app.feed.items.StatisticalIndicatorItem;
import app.feed.items.TeamNewsItem;
import app.feed.items.TopPlayersItem;
import app.feed.items.TranslationCommentItem;
import app.feed.items.TranslationEventItem;
import app.feed.items.TranslationStateItem;
import app.feed.items.VideoTranslationItem;
import app.feed.items.VoteButtonItem;
import app.feed.items.YandexPlusTranslationItem;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import app.translation.TranslationItemData;
import app.translation.YandexPlusTranslationItemData;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Nomination;
import ru.vellanix.apps.khl.model.PairStatistic;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.PlayoffEvent;
import ru.vellanix.apps.khl.model.PlayoffPair;
import ru.vellanix.apps.khl.model.PlayoffStage;
import ru.vellanix.apps.khl.model.Scores;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.TranslationEntry;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.storage.PreferencesStorage;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.ArrayUtils;
import ru.mirerix.khl.R;

final class ReviewItemsBuilder {

    /**
     * Prints up to four decimals and drops trailing zeros, so 12.5 becomes "12.5" and 3.0 becomes
     * "3".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.####");

    private final Context appContext;
    private final Resources resources;
    /**
     * Passed to PurchaseStateFactory when the paid video translation item is built.
     */
    private final String roubleCurrency;

    /**
     * Source of the current time for the vote window and the purchase state.
     */
    private final Clock clock;

    ReviewItemsBuilder(Context context, Clock clock) {
        // The application context is kept for the PreferencesStorage lookup in addTextEvents,
        // while resources come from the given context.
        this.appContext = context.getApplicationContext();
        this.resources = context.getResources();
        this.clock = clock;

        roubleCurrency = context.getString(R.string.rouble_currency);
    }

    /**
     * Walks every stage, then every pair, then every game of the game's table. It returns a holder
     * for the first pair that holds a game with this event's id. It returns null when the table or
     * its playoff list is absent or no game matches. gameItem.event is dereferenced, so callers
     * reach this only after checking the event.
     */
    @Nullable
    private static PlayoffPairHolder findPlayoffPairHolder(GameItem gameItem) {

        StageTable table = gameItem.table;
        if (table != null && table.getPlayoff() != null) {

            for (PlayoffStage stage : gameItem.table.getPlayoff()) {
                for (PlayoffPair pair : stage.getPairs()) {
                    for (PlayoffEvent game : pair.getGames()) {
                        if (game.getEventId() == gameItem.event.getId()) {
                            return new PlayoffPairHolder(stage.getTitle(), pair, gameItem.event);
                        }
                    }
                }
            }

        }

        return null;
    }

    /**
     * The pre-game set, used while the score is hidden: translation or Yandex Plus item, vote
     * button, announce.
     */
    private void addRegularGameItems(GameItem gameItem, List items) {

        Event event = gameItem == null ? null : gameItem.event;
        if (event == null) {
            return;
        }

        addVideoOrYaPlus(event, gameItem.commonData, gameItem.products, items);
        addVoteButton(gameItem.match, items);
        addAnnounce(gameItem, items);
    }

    /**
     * Finished games get no translation item, only the vote button, goals summary, the full
     * statistic block and top players.
     */
    private void addFinishedGameItems(GameItem gameItem, List items) {
        Event event = gameItem == null ? null : gameItem.event;
        McMatch match = gameItem == null ? null : gameItem.match;
        if (event == null) {
            return;
        }

        addVoteButton(match, items);
        addGoalsSummary(gameItem, items);
        addStatistic(event, items);
        addTopPlayers(event, items);
    }

    /**
     * The stage type decides the summary. A regular stage gets a championship summary. A playoff
     * stage gets a playoff summary only when its pair is found. Any other stage gets no summary.
     */
    private void addSoonGameItems(GameItem gameItem, List items) {
        Event event = gameItem == null ? null : gameItem.event;
        if (event == null) {
            return;
        }

        addVideoOrYaPlus(event, gameItem.commonData, gameItem.products, items);
        addVoteButton(gameItem.match, items);

        if (event.getStageKey() == Tournament.Type.REGULAR) {
            items.add(createChampionshipSummary(gameItem));
        } else if (event.getStageKey() == Tournament.Type.PLAYOFF) {
            addPlayoffSummary(gameItem, items);
        }

        addLatestGames(gameItem, items);
        addHeadToHead(gameItem, items);
        addOtherEvents(event, items);
        addAnnounce(gameItem, items);
        addTeamNews(gameItem, items);
    }

    /**
     * The overtime banner comes first, so during overtime it sits above the translation item.
     */
    private void addLiveGameItems(GameItem gameItem, List items) {
        Event event = gameItem == null ? null : gameItem.event;
        if (event == null) {
            return;
        }

        addOvertime(event, items);
        addVideoOrYaPlus(event, gameItem.commonData, gameItem.products, items);
        addVoteButton(gameItem.match, items);
        addLiveStatistic(event, items);
        addTopPlayers(event, items);
        addTextEvents(event, items);
    }

    /**
     * Pairs the i-th recent event of team A with the i-th of team B, up to 3 rows, and fills the
     * shorter side with null. For example, 5 and 1 events give (A0, B0), (A1, null), (A2, null).
     * The list is empty when either team is missing or both have no events.
     */
    private static List latestGamesPairs(GameItem gameItem) {
        if (gameItem.teamA == null || gameItem.teamB == null)
            return Collections.emptyList();

        EventHolder[] teamAEvents = gameItem.teamA.getEvents();
        EventHolder[] teamBEvents = gameItem.teamB.getEvents();

        final int maxEvents = 3;
        final int eventsSize = Math.max(Math.min(maxEvents, teamAEvents.length), Math.min(maxEvents, teamBEvents.length));

        List latestGames = new ArrayList<>(eventsSize);
        for (int i = 0; i < eventsSize; i++) {
            Event eventA = i < teamAEvents.length ? teamAEvents[i].getEvent() : null;
            Event eventB = i < teamBEvents.length ? teamBEvents[i].getEvent() : null;
            latestGames.add(Pair.create(eventA, eventB));
        }

        return latestGames;
    }

    /**
     * Keeps only the first three events that involve both teams, in their given order.
     */
    private static List otherEventsWithBothTeams(Event event) {
        EventHolder[] events = event.getOtherEventsWithBothTeams();

        final int size = Math.min(events.length, 3);
        List res = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            res.add(events[i].getEvent());
        }
        return res;
    }

    /**
     * The second element of each pair must be a FeedItem; only the raw dates are compared.
     */
    private static int compareFeedDates(Pair p1, Pair p2) {
        return AndroidUtils.compareDesc(((FeedItem) p1.second).getRawDate(), ((FeedItem) p2.second).getRawDate());
    }

    private static List teamNewsPairs(GameItem gameItem) {
        if (gameItem.teamA == null || gameItem.teamB == null)
            return Collections.emptyList();

        // Takes news alternately from both teams, one from each per step, then sorts all of them
        // by date, newest first. For example, 3 and 5 news items give the indices 0 and 1 from
        // each team, so 4 items.
        List result = new ArrayList<>(4 /* default size */);

        final FeedItem[] teamANews = gameItem.teamA.getNewsFeedItems();
        final FeedItem[] teamBNews = gameItem.teamB.getNewsFeedItems();

        final int maxNewsSize = 4;
        // The cap is on the combined count; steps go on until it is reached. For example, 1 and 5
        // items give A0, B0, B1, B2, so 4 items.
        final int newsSize = Math.min(maxNewsSize, teamANews.length + teamBNews.length);
        // A step adds two items only while both teams still have news, so the count lands on
        // newsSize. For example, 2 and 1 items give A0, B0, A1.
        for (int i = 0; result.size() < newsSize; i++) {
            if (i < teamANews.length) {
                result.add(Pair.create(gameItem.teamA, teamANews[i]));
            }
            if (i < teamBNews.length) {
                result.add(Pair.create(gameItem.teamB, teamBNews[i]));
            }
        }
        // The date sort runs after the interleaving, so the final order no longer alternates by
        // team.
        Collections.sort(result, (p1, p2) -> compareFeedDates((Pair) p1, (Pair) p2));
        return result;
    }

    /**
     * Maps periods 1 to 3 to period titles, 4 to overtime and 5 to the shootout title. Null or any
     * other number gives 0, which callers turn into a null header title.
     */
    private static int periodTitleResId(@Nullable Integer period) {
        if (period == null) {
            return 0;
        }
        if (period == 1) {
            return R.string.game_first_period;
        } else if (period == 2) {
            return R.string.game_second_period;
        } else if (period == 3) {
            return R.string.game_third_period;
        } else if (period == 4) {
            return R.string.game_overtime;
        } else if (period == 5) {
            return R.string.game_bullitts;
        }

        return 0;
    }

    /**
     * ObjectsCompat.equals also matches when both ids are null, but addTopPlayers never passes a
     * null id.
     */
    private static boolean isNominationMatch(String id, Nomination nomination) {
        return ObjectsCompat.equals(nomination.getId(), id);
    }

    /**
     * The whole part goes into the first field and the fraction, times 60 and truncated, into the
     * second. For example, 12.75 gives "12:45" and 3.5 gives "03:30".
     */
    private static String formatTime(float timeInMinutes) {
        int hours = (int) Math.floor(timeInMinutes);
        float minutesF = timeInMinutes - hours;
        int minutes = (int) (minutesF * 60);
        return String.format("%02d:%02d", hours, minutes);
    }

    /**
     * A shirt number of -1 is shown as a dash.
     */
    private static String formatShirtNumber(Player player) {
        return player.getShirtNumber() == -1 ? "-" : Integer.toString(player.getShirtNumber());
    }

    /**
     * The header is added only when there is at least one news pair. Each pair supplies both the
     * news item and the team it came from.
     */
    private void addTeamNews(GameItem gameItem, List items) {
        List pairs = teamNewsPairs(gameItem);
        if (pairs.size() > 0) {

            String header = resources.getString(R.string.game_team_news);
            items.add(headerItem(header));

            for (Object pairObject : pairs) {
                Pair pair = (Pair) pairObject;
                items.add(teamNewsItem((FeedItem) pair.second, (Team) pair.first));
            }
        }
    }

    /**
     * Adds one EventItem per shared past event, at most three, with no header of its own.
     */
    private static void addOtherEvents(Event event, List items) {
        List others = otherEventsWithBothTeams(event);
        if (others.size() > 0) {
            for (Object eventObject : others) {
                items.add(createEventItem((Event) eventObject));
            }
        }
    }

    /**
     * Only a non-empty announce text gets an item, and gameItem.event must already be checked as
     * non-null.
     */
    private static void addAnnounce(GameItem gameItem, List items) {
        if (!TextUtils.isEmpty(gameItem.event.getAnnounce())) {
            items.add(createAnnounce(gameItem));
        }
    }

    /**
     * In a playoff stage with no matching pair in the table, nothing is added.
     */
    private static void addPlayoffSummary(GameItem gameItem, List items) {
        PlayoffPairHolder holder = findPlayoffPairHolder(gameItem);
        if (holder != null) {
            items.add(playoffSummaryItem(holder));
        }
    }

    /**
     * The head-to-head summary item is always added, followed by three count rows. When the pair
     * statistics or either team is missing, every row shows 0 against 0.
     */
    private void addHeadToHead(GameItem gameItem, List items) {
        items.add(headToHeadItem(gameItem));

        PairStatistic stats = gameItem.event == null ? null : gameItem.event.getPairStatistic();
        Team teamA = stats == null ? null : stats.getTeamA();
        Team teamB = stats == null ? null : stats.getTeamB();

        int winsA = 0;
        int winsB = 0;
        int pointsA = 0;
        int pointsB = 0;
        int goalsA = 0;
        int goalsB = 0;
        if (teamA != null && teamB != null) {
            winsA = teamA.getWinsCount();
            winsB = teamB.getWinsCount();
            pointsA = teamA.getPointsCount();
            pointsB = teamB.getPointsCount();
            goalsA = teamA.getGoalsCount();
            goalsB = teamB.getGoalsCount();
        }

        items.add(countStatIndicator(resources.getString(R.string.game_head_to_head_wins), winsA, winsB));
        items.add(countStatIndicator(resources.getString(R.string.game_head_to_head_points), pointsA, pointsB));
        items.add(countStatIndicator(resources.getString(R.string.game_head_to_head_goals), goalsA, goalsB));
    }

    /**
     * Needs both an in-progress state and an overtime value in the scores, so a finished game that
     * went to overtime gets no banner.
     */
    private void addOvertime(Event event, List items) {
        Scores sc = event.getScores();
        if (event.getGameStateKey() == Event.State.IN_PROGRESS) {
            if (sc != null && sc.getOvertime() != null) {
                items.add(overtimeItem());
            }
        }
    }

    /**
     * Adds the goals summary only when the event has at least one goal.
     */
    private void addGoalsSummary(GameItem gameItem, List items) {
        if (gameItem.event.getGoals().length > 0) {
            items.add(goalsSummaryItem(gameItem));
        }
    }

    /**
     * Adds at most one item. Yandex Plus access data wins when present; otherwise the
     * purchase-state data is used. When both are null nothing is added.
     */
    private void addVideoOrYaPlus(Event event, CommonData commonData, List products, List items) {
        Item item;

        YandexPlusTranslationItemData yaPlusItemData = YandexAccessFactory.yandexAccessOf(event, commonData);
        if (yaPlusItemData != null) {
            item = yaPlusItem(yaPlusItemData);
        } else {
            TranslationItemData itemData = PurchaseStateFactory.purchaseStateOf(clock, event, commonData, products, roubleCurrency);
            if (itemData == null) {
                return;
            }
            item = videoTranslationItem(itemData);
        }

        items.add(item);
    }

    /**
     * The button shows when the user has voted or voting has started (strictly after voteStart),
     * and in both cases only before voteTill. For example, with voteStart 100 and voteTill 200: at
     * now 150 it shows, at now 50 only if already voted, and at now 250 never.
     */
    private void addVoteButton(McMatch match, List items) {
        long now = clock.now();
        boolean showButton = false;
        if (match != null) {
            showButton = match.getVoted() != null || now > match.getVoteStart();
            showButton = showButton && match.getVoteTill() > now;
        }

        if (showButton) {
            items.add(voteButtonItem(match));
        }
    }

    /**
     * Rows follow the index order of latestGamesPairs under one dots header.
     */
    private void addLatestGames(GameItem gameItem, List items) {
        List pairs = latestGamesPairs(gameItem);

        if (pairs.size() > 0) {

            items.add(createDotsHeader(resources.getString(R.string.game_latest_games)));

            for (Object pair : pairs) {
                items.add(createEventPairItem((Event) ((Pair) pair).first, (Event) ((Pair) pair).second));
            }
        }
    }

    /**
     * Same rows as addStatistic under a live-statistic header; the header is added even when the
     * rows are skipped.
     */
    private void addLiveStatistic(Event event, List items) {
        items.add(createDotsHeader(resources.getString(R.string.game_live_statistic)));

        addStatisticRows(event, items);
    }

    private void addStatistic(Event event, List items) {
        items.add(createDotsHeader(resources.getString(R.string.game_statistic)));

        addStatisticRows(event, items);
    }

    /**
     * Adds nine rows when both teams are present and none otherwise. Distance uses the decimal
     * format, puck control time uses the time format, and the rest are plain counts.
     */
    private void addStatisticRows(Event event, List items) {

        Team teamA = event.getTeamA();
        Team teamB = event.getTeamB();

        if (teamA != null && teamB != null) {

            items.add(percentStatIndicator(resources.getString(R.string.game_statistic_total_distance),
                teamA.getTotalDistanceTravelled(), teamB.getTotalDistanceTravelled()));

            items.add(timeStatIndicator(resources.getString(R.string.game_statistic_puck_control_time),
                teamA.getTotalPuckControlTime(), teamB.getTotalPuckControlTime()));

            items.add(countStatIndicator(resources.getString(R.string.game_statistic_goals_at_majority),
                teamA.getPpg(), teamB.getPpg()));

            items.add(countStatIndicator(resources.getString(R.string.game_statistic_goals_at_minority),
                teamA.getShg(), teamB.getShg()));

            items.add(countStatIndicator(resources.getString(R.string.game_statistic_shots),
                teamA.getShots(), teamB.getShots()));

            items.add(countStatIndicator(resources.getString(R.string.game_statistic_win_throws),
                teamA.getVbr(), teamB.getVbr()));

            items.add(countStatIndicator(resources.getString(R.string.game_statistic_blue_line_crossings_count),
                teamA.getOffensiveBlueLineCrossingsCount(), teamB.getOffensiveBlueLineCrossingsCount()));

            items.add(countStatIndicator(resources.getString(R.string.game_statistic_excellence_count),
                teamA.getPpc(), teamB.getPpc()));

            items.add(countStatIndicator(resources.getString(R.string.game_statistic_penalty_time),
                teamA.getPim(), teamB.getPim()));
        }
    }

    /**
     * For each team-A nomination, finds the first team-B nomination with the same id. A row is
     * added only when that match exists and both sides have a player. Team-A nominations with a
     * null id are skipped, and rows follow team A's order.
     */
    private void addTopPlayers(Event event, List items) {
        Nomination[] leadersA = event.getTeamA() == null ? null : event.getTeamA().getTopPlayers();
        Nomination[] leadersB = event.getTeamB() == null ? null : event.getTeamB().getTopPlayers();

        if (leadersA != null && leadersB != null) {

            Team teamA = event.getTeamA();
            Team teamB = event.getTeamB();

            for (Nomination nominationA : leadersA) {
                String nominationId = nominationA.getId();
                Nomination nominationB = nominationId == null ? null :
                    ArrayUtils.findFirst(leadersB, (nomination) -> isNominationMatch(nominationId, nomination));

                if (nominationB != null && nominationA.getPlayer() != null && nominationB.getPlayer() != null) {
                    items.add(topPlayersItem(nominationA, teamA, nominationB, teamB));
                }
            }
        }
    }

    private void addTextEvents(Event event, List items) {

        // When the important-events preference is set, comment entries are dropped and only state,
        // goal and violation entries are shown.
        final boolean ignoreComment = PreferencesStorage.getInstance().hasImportantEvents(appContext);

        TranslationEntry[] entries = event.getTextEvents();
        // With no entries, nothing is added, not even a header.
        if (entries.length == 0) {
            return;
        }

        List result = new ArrayList();
        List entriesGroup = new ArrayList();

        // Seeding lastPeriod from the first entry keeps that entry from closing an empty group.
        // Only a change between neighbouring entries starts a new group, so periods 1, 1, 2, 1
        // give three groups with their own headers.
        Integer lastPeriod = entries[0].getPeriod();
        for (TranslationEntry entry : entries) {
            if (!AndroidUtils.equalsNullSafe(lastPeriod, entry.getPeriod())) {
                // add header
                if (entriesGroup.size() > 0) {
                    int periodRes = periodTitleResId(lastPeriod);
                    String headerName = periodRes == 0 ? null : resources.getString(periodRes);

                    result.add(headerItem(headerName));
                    result.addAll(entriesGroup);
                    entriesGroup.clear();
                }

                // lastPeriod moves on even when the old group was empty, so the next group is
                // titled by its own period.
                lastPeriod = entry.getPeriod();
            }

            TranslationEntry.Type type = entry.getType();
            if (type == TranslationEntry.Type.STATE) {
                Object data = translationStateItem(entry);
                entriesGroup.add(data);
            } else if (type == TranslationEntry.Type.GOAL || type == TranslationEntry.Type.VIOLATION) {
                Object data = translationEventItem(entry);
                entriesGroup.add(data);
            } else { // comment
                if (!ignoreComment) {
                    Object data = translationCommentItem(entry);
                    entriesGroup.add(data);
                }
            }
        }

        // add header
        if (entriesGroup.size() > 0) {
            int periodRes = periodTitleResId(lastPeriod);
            String headerName = periodRes == 0 ? null : resources.getString(periodRes);
            result.add(headerItem(headerName));
            result.addAll(entriesGroup);

            entriesGroup.clear();
        }

        items.addAll(result);
    }

    /**
     * Returns an empty list when the event is null. While the score is hidden, the pre-game set is
     * used whatever the game state. States other than finished, soon and in-progress also give an
     * empty list.
     */
    public List buildItems(GameItem gameItem) {

        ArrayList items = new ArrayList();
        Event event = gameItem.event;

        final boolean isBeforeGame = !gameItem.isScoreVisible;

        if (event != null) {

            if (isBeforeGame) {
                addRegularGameItems(gameItem, items);
            } else {

                switch (event.getGameStateKey()) {
                    case FINISHED:
                        addFinishedGameItems(gameItem, items);
                        break;
                    case SOON:
                        addSoonGameItems(gameItem, items);
                        break;
                    case IN_PROGRESS:
                        addLiveGameItems(gameItem, items);
                        break;
                    default:
                        break;
                }

            }
        }

        return items;
    }

    private static FonbetOvertimeItem overtimeItem() {
        return new FonbetOvertimeItem("overtime");
    }

    private static GoalsSummaryItem goalsSummaryItem(GameItem gameItem) {
        return new GoalsSummaryItem("goals_summary", gameItem);
    }

    /**
     * A missing side leaves its id part empty, so events 12 and null give "event_pair_12_".
     */
    private static EventsPairItem createEventPairItem(Event eventA, Event eventB) {
        return new EventsPairItem("event_pair_"
            + (eventA == null ? "" : eventA.getId())
            + "_"
            + (eventB == null ? "" : eventB.getId()), eventA, eventB);
    }

    /**
     * The id comes from the title, so two dots headers with the same title share an id.
     */
    private static DotsHeaderItem createDotsHeader(String title) {
        return new DotsHeaderItem("dots_header_" + title, title);
    }

    private static EventItem createEventItem(Event event) {
        return new EventItem("event_" + event.getId(), event);
    }

    private static GameAnnounceItem createAnnounce(GameItem gameItem) {
        return new GameAnnounceItem("announce", gameItem);
    }

    private static HeadToHeadSummaryItem headToHeadItem(GameItem gameItem) {
        return new HeadToHeadSummaryItem("head_to_head", gameItem);
    }

    private static ChampionshipSummaryItem createChampionshipSummary(GameItem gameItem) {
        return new ChampionshipSummaryItem("championship_summary", gameItem);
    }

    private static PlayoffSummaryItem playoffSummaryItem(PlayoffPairHolder holder) {
        return new PlayoffSummaryItem("playoff_summary", holder);
    }

    /**
     * The item carries only whether the user has already voted.
     */
    private static VoteButtonItem voteButtonItem(McMatch match) {
        return new VoteButtonItem("vote_button", match.getVoted() != null);
    }

    /**
     * A null title is concatenated as "null", giving the id "header_null".
     */
    private static HeaderItem headerItem(String title) {
        return new HeaderItem("header_" + title, title);
    }

    private static TranslationStateItem translationStateItem(TranslationEntry entry) {
        // The id joins the entry time and text with no separator between them.
        return new TranslationStateItem("translation_state_" + entry.getTimeS() + entry.getSimpleText(), entry);
    }

    private static TranslationEventItem translationEventItem(TranslationEntry entry) {
        return new TranslationEventItem("translation_event_" + entry.getTimeS() + entry.getSimpleText(), entry);
    }

    private static TranslationCommentItem translationCommentItem(TranslationEntry entry) {
        return new TranslationCommentItem("translation_comment_" + entry.getTimeS() + entry.getSimpleText(), entry);
    }

    /**
     * Both nominations must have non-null players; addTopPlayers checks this before calling.
     */
    private static TopPlayersItem topPlayersItem(Nomination nominationA, Team teamA, Nomination nominationB, Team teamB) {
        return new TopPlayersItem("top_players_" + nominationA.getId(), nominationA.getTitle(), new TopPlayersItem.TopPlayer(
            nominationA.getPlayer().getId(),
            nominationA.getPlayer().getName(),
            formatShirtNumber(nominationA.getPlayer()),
            nominationA.getPlayer().getImage(),
            teamA.getImage(),
            nominationA.getValue()
        ), new TopPlayersItem.TopPlayer(
            nominationB.getPlayer().getId(),
            nominationB.getPlayer().getName(),
            formatShirtNumber(nominationB.getPlayer()),
            nominationB.getPlayer().getImage(),
            teamB.getImage(),
            nominationB.getValue()
        ));
    }

    private static TeamNewsItem teamNewsItem(FeedItem feedItem, Team team) {
        return new TeamNewsItem("team_news" + feedItem.getId(), feedItem, team);
    }

    /**
     * Labels use DECIMAL_FORMAT. The two shares are a/(a+b) and its complement, so 6 and 4 give
     * 0.6 and 0.4.
     */
    private static StatisticalIndicatorItem percentStatIndicator(String title, float a, float b) {
        return new StatisticalIndicatorItem("stat_indicator_" + title, title,
            DECIMAL_FORMAT.format(AndroidUtils.floatToDouble(a)), DECIMAL_FORMAT.format(AndroidUtils.floatToDouble(b)),
            a / (a + b), 1 - (a / (a + b)));
    }

    // time indicator
    private static StatisticalIndicatorItem timeStatIndicator(String title, float a, float b) {
        // Labels use formatTime, and the shares are computed as in percentStatIndicator, so 15 and
        // 5 give 0.75 and 0.25.
        return new StatisticalIndicatorItem("stat_indicator_" + title, title,
            formatTime(a), formatTime(b),
            a / (a + b), 1 - (a / (a + b)));
    }

    /**
     * Multiplying by 1.f forces float division. For example, 3 and 1 give 0.75 and 0.25, where
     * integer division would give 0.
     */
    private static StatisticalIndicatorItem countStatIndicator(String title, int a, int b) {
        return new StatisticalIndicatorItem("stat_indicator_" + title, title,
            String.valueOf(a), String.valueOf(b),
            a * 1.f / (a + b), 1 - (a * 1.f / (a + b)));
    }

    /**
     * The fixed id "video_translation" suits a list that holds at most one translation item, as
     * addVideoOrYaPlus ensures.
     */
    private static VideoTranslationItem videoTranslationItem(TranslationItemData data) {
        return new VideoTranslationItem("video_translation", data);
    }

    private static YandexPlusTranslationItem yaPlusItem(YandexPlusTranslationItemData data) {
        return new YandexPlusTranslationItem("ya_plus", data);
    }
}
