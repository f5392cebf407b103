/*
 * Builds the ordered list of review-screen items for one game from a GameItem. createItems picks
 * one branch: hidden-score mode if scores are hidden, otherwise a branch chosen by the game's
 * state (finished, soon or in progress). Each branch calls add* helpers in a fixed sequence, and
 * every helper appends to the same list, so the on-screen order is exactly the call order. The
 * helpers decide whether their data is present and delegate to static create* methods, which give
 * each item a string id made from a fixed name or from a prefix plus content. The context,
 * resources, time provider and rouble symbol are captured once at construction and read by the
 * helpers.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;
import androidx.core.util.Pair;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.R;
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
import ru.vellanix.apps.khl.model.Product;
import ru.vellanix.apps.khl.model.Scores;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.TranslationEntry;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.screens.game.review.entities.ChampionshipSummaryItem;
import ru.vellanix.apps.khl.screens.game.review.entities.DotsHeaderItem;
import ru.vellanix.apps.khl.screens.game.review.entities.EventItem;
import ru.vellanix.apps.khl.screens.game.review.entities.EventsPairItem;
import ru.vellanix.apps.khl.screens.game.review.entities.FonbetOvertimeItem;
import ru.vellanix.apps.khl.screens.game.review.entities.GameAnnounceItem;
import ru.vellanix.apps.khl.screens.game.review.entities.GoalsSummaryItem;
import ru.vellanix.apps.khl.screens.game.review.entities.HeadToHeadSummaryItem;
import ru.vellanix.apps.khl.screens.game.review.entities.HeaderItem;
import ru.vellanix.apps.khl.screens.game.review.entities.Item;
import ru.vellanix.apps.khl.screens.game.review.entities.PlayoffPairHolder;
import ru.vellanix.apps.khl.screens.game.review.entities.PlayoffSummaryItem;
import ru.vellanix.apps.khl.screens.game.review.entities.StatisticalIndicatorItem;
import ru.vellanix.apps.khl.screens.game.review.entities.TeamNewsItem;
import ru.vellanix.apps.khl.screens.game.review.entities.TopPlayersItem;
import ru.vellanix.apps.khl.screens.game.review.entities.TranslationCommentItem;
import ru.vellanix.apps.khl.screens.game.review.entities.TranslationEventItem;
import ru.vellanix.apps.khl.screens.game.review.entities.TranslationStateItem;
import ru.vellanix.apps.khl.screens.game.review.entities.VideoTranslationItem;
import ru.vellanix.apps.khl.screens.game.review.entities.VoteButtonItem;
import ru.vellanix.apps.khl.screens.game.review.entities.YandexPlusTranslationItem;
import ru.vellanix.apps.khl.screens.game.shared.TranslationItemDataFactory;
import ru.vellanix.apps.khl.screens.game.shared.YandexPlusTranslationItemDataFactory;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import ru.vellanix.apps.khl.screens.game.shared.entity.TranslationItemData;
import ru.vellanix.apps.khl.screens.game.shared.entity.YandexPlusTranslationItemData;
import ru.vellanix.apps.khl.storage.PreferencesStorage;
import ru.vellanix.apps.khl.utils.ArraysCompat;
import ru.vellanix.apps.khl.utils.Utils;

/**
 * Not thread-bound state beyond what the constructor captures; each createItems call builds a
 * fresh list, so one instance can be reused for repeated refreshes of the same screen.
 */
final class DefaultItemFactory {

    /**
     * Constants ending in _ID are whole ids for items a branch adds once; constants ending in
     * _PREFIX are joined with content (a title, an event id, a time and text) to form ids for
     * items that repeat within a list.
     */
    private static final String ANNOUNCE_ID = "announce";

    /**
     * Cap on news items across both teams together, not per team; getLatestNews enforces it.
     */
    private static final int MAX_LATEST_NEWS_COUNT = 4;
    private static final String TEAM_NEWS_ID_PREFIX = "team_news";

    private static final String VIDEO_TRANSLATION_ID = "video_translation";

    private static final String YANDEX_PLUS_ID = "ya_plus";

    private static final String TRANSLATION_COMMENT_ID_PREFIX = "translation_comment_";
    private static final String TRANSLATION_STATE_ID_PREFIX = "translation_state_";
    private static final String TRANSLATION_EVENT_ID_PREFIX = "translation_event_";

    private static final String VOTE_BUTTON_ID = "vote_button";

    private static final String CHAMPIONSHIP_SUMMARY_ID = "championship_summary";

    private static final String PLAYOFF_SUMMARY_ID = "playoff_summary";

    private static final String GOALS_SUMMARY_ID = "goals_summary";

    private static final String FONBET_OVERTIME_ID = "overtime";

    private static final String HEADER_ID_PREFIX = "header_";

    private static final String DOTS_HEADER_ID_PREFIX = "dots_header_";

    /**
     * Cap applied to each team's event list separately in getLatestEventsPairs, so at most three
     * rows of pairs are shown.
     */
    private static final int MAX_LATEST_EVENTS_COUNT = 3;
    private static final String EVENT_PAIR_ID_PREFIX = "event_pair_";

    private static final String STATISTICAL_INDICATOR_ID_PREIX = "stat_indicator_";

    private static final String HEAD_TO_HEAD_SUMMARY_ID = "head_to_head";

    /**
     * Cap on how many earlier meetings of the two teams addMatchesWithBothTeams shows.
     */
    private static final int MAX_LATEST_EVENTS_WITH_BOTH_TEAMS_COUNT = 3;

    private static final String EVENT_ID_PREFIX = "event_";

    private static final String TOP_PLAYERS_ID_PREFIX = "top_players_";

    /**
     * Pattern "0.####" prints up to four fractional digits and drops trailing zeros, so 12.5
     * prints as "12.5" and 3.0 as "3".
     */
    private static final DecimalFormat STAT_VALUE_FORMATTER = new DecimalFormat("0.####");

    /**
     * Application context, kept for the preferences lookup in the text-translation builder.
     */
    private final Context mContext;
    private final Resources mResources;
    private final TimeProvider mTimeProvider;
    /**
     * Resolved once here and passed to TranslationItemDataFactory for every video translation
     * item.
     */
    private final String mRoubleSymbol;

    DefaultItemFactory(final Context context, final TimeProvider timeProvider) {
        mContext =  context.getApplicationContext();
        mResources = context.getResources();
        mTimeProvider = timeProvider;
        mRoubleSymbol = context.getString(R.string.rouble_currency);
    }

    /**
     * Returns an empty list when the game has no event; otherwise hidden-score mode wins over the
     * game state, so a finished game with hidden scores still gets only the hidden-mode items.
     */
    public List<Item> createItems(final GameItem gameItem) {
        final List<Item> items = new ArrayList<>();

        final Event event = gameItem.event;

        final boolean isHiddenScoreMode = !gameItem.isScoreVisible;
        if (event != null) {
            if (isHiddenScoreMode) {
                addItemsForHiddenScoresMode(gameItem, items);
            } else {
                // A state not named in this switch adds no items, so the list stays empty.
                switch (event.getGameStateKey()) {
                    case FINISHED:
                        addItemsForFinishedState(gameItem, items);
                        break;
                    case SOON:
                        addItemsForSoonState(gameItem, items);
                        break;
                    case IN_PROGRESS:
                        addItemsForInProgressState(gameItem, items);
                        break;
                }
            }
        }

        return items;
    }

    /**
     * Finished games show, in order: vote button if voting is open, goals summary if any goals
     * exist, the statistics header and rows, then top-player rows.
     */
    private void addItemsForFinishedState(final GameItem gameItem, final List<Item> items) {
        final Event event = gameItem == null ? null : gameItem.event;
        final McMatch match = gameItem == null ? null : gameItem.match;
        if (event == null) {
            return;
        }

        addVoteButtonIfNeeded(match, items);
        addGoalsSummary(gameItem, items);
        addMatchStatistics(event, items);
        addTopPlayers(event, items);
    }

    /**
     * Upcoming games show the broadcast item, vote button, a summary chosen by stage, latest
     * matches, head-to-head data, earlier meetings, the announce text and team news. A stage that
     * is neither regular nor playoff gets no summary, and a playoff game whose pair is not in the
     * table gets none either.
     */
    private void addItemsForSoonState(final GameItem gameItem, final List<Item> items) {
        final Event event = gameItem == null ? null : gameItem.event;
        if (event == null) {
            return;
        }

        addTranslation(event, gameItem.commonData, gameItem.products, items);
        addVoteButtonIfNeeded(gameItem.match, items);
        if (event.getStageKey() == Tournament.Type.REGULAR) {
            items.add(createChampionshipSummaryItem(gameItem));
        } else if (event.getStageKey() == Tournament.Type.PLAYOFF) {
            addPlayoffSummary(gameItem, items);
        }

        addLatestMatches(gameItem, items);
        addHeadToHeadSummary(gameItem, items);
        addMatchesWithBothTeams(event, items);
        addAnnounce(gameItem, items);
        addNews(gameItem, items);
    }

    /**
     * Hidden-score mode shows only items that reveal no result: the broadcast item, the vote
     * button and the announce text.
     */
    private void addItemsForHiddenScoresMode(final GameItem gameItem, final List<Item> items) {
        final Event event = gameItem == null ? null : gameItem.event;
        if (event == null) {
            return;
        }

        addTranslation(event, gameItem.commonData, gameItem.products, items);
        addVoteButtonIfNeeded(gameItem.match, items);
        addAnnounce(gameItem, items);
    }

    /**
     * Live games put the overtime item first and the text play-by-play last. The two
     * addTranslation overloads differ: the four-argument one adds a single video or Yandex Plus
     * item, the two-argument one adds the grouped text entries.
     */
    private void addItemsForInProgressState(final GameItem gameItem, final List<Item> items) {
        final Event event = gameItem == null ? null : gameItem.event;
        if (event == null) {
            return;
        }

        addFonbetOvertimeIfNeeded(event, items);
        addTranslation(event, gameItem.commonData, gameItem.products, items);
        addVoteButtonIfNeeded(gameItem.match, items);
        addLiveMatchStatistics(event, items);
        addTopPlayers(event, items);
        addTranslation(event, items);
    }

    /**
     * The button shows while the vote window is open: the match must exist, either the user has
     * already voted or the current time is past voteStart, and the current time must be before
     * voteTill. With voteStart 1000, voteTill 2000: at 1500 it shows; at 500 it shows only if
     * already voted; at 2500 it never shows.
     */
    private void addVoteButtonIfNeeded(final McMatch match, final List<Item> items) {
        final long currentTimeMs = mTimeProvider.getTimeMs();
        if (match != null && ((match.getVoted() != null || currentTimeMs > match.getVoteStart()) && match.getVoteTill() > currentTimeMs)) {
            items.add(createVoteButtonItem(match));
        }
    }

    /**
     * Shown only for a live game whose scores carry an overtime value; the state is checked again
     * here even though only the in-progress branch calls this.
     */
    private void addFonbetOvertimeIfNeeded(final Event event, final List<Item> items) {
        final Scores scores = event.getScores();
        if (event.getGameStateKey() == Event.State.IN_PROGRESS && scores != null && scores.getOvertime() != null) {
            items.add(createFonbetOvertimeItem());
        }
    }

    /**
     * At most one broadcast item is added: the Yandex Plus item takes precedence, the generic
     * video item is built only when the Yandex factory returns null, and nothing is added when
     * both return null.
     */
    private void addTranslation(final Event event, final CommonData commonData, final List<Product> products, final List<Item> items) {
        final YandexPlusTranslationItemData yandexData = YandexPlusTranslationItemDataFactory.create(event, commonData);
        if (yandexData != null) {
            items.add(createYandexPlusItem(yandexData));
        } else {
            TranslationItemData data = TranslationItemDataFactory.create(mTimeProvider, event, commonData, products, mRoubleSymbol);
            if (data != null) {
                items.add(createVideoTranslationItem(data));
            }
        }
    }

    /**
     * Relies on getGoals returning an array; an empty array skips the summary.
     */
    private void addGoalsSummary(final GameItem gameItem, final List<Item> items) {
        if (gameItem.event.getGoals().length > 0) {
            items.add(createGoalsSummaryItem(gameItem));
        }
    }

    /**
     * Same rows as the live variant; only the header title differs.
     */
    private void addMatchStatistics(final Event event, final List<Item> items) {
        items.add(createDotHeaderItem(mResources.getString(R.string.game_statistic)));
        addStatistics(event, items);
    }

    private void addLiveMatchStatistics(final Event event, final List<Item> items) {
        items.add(createDotHeaderItem(mResources.getString(R.string.game_live_statistic)));
        addStatistics(event, items);
    }

    /**
     * Adds nine indicator rows in a fixed order when both teams are present. If either team is
     * missing, no rows are added but the caller has already added the header, so the header stands
     * alone.
     */
    private void addStatistics(final Event event, final List<Item> items) {
        final Team teamA = event.getTeamA();
        final Team teamB = event.getTeamB();
        if (teamA != null && teamB != null) {
            items.add(createStatisticalIndicatorItem(
                    mResources.getString(R.string.game_statistic_total_distance),
                    teamA.getTotalDistanceTravelled(), teamB.getTotalDistanceTravelled()));

            // Puck control time goes through the time formatter, so its values read as two
            // colon-separated fields instead of a plain number.
            items.add(createStatisticalIndicatorWithTimeItem(
                    mResources.getString(R.string.game_statistic_puck_control_time),
                    teamA.getTotalPuckControlTime(), teamB.getTotalPuckControlTime()));

            items.add(createStatisticalIndicatorItem(
                    mResources.getString(R.string.game_statistic_goals_at_majority),
                    teamA.getPpg(), teamB.getPpg()));

            items.add(createStatisticalIndicatorItem(
                    mResources.getString(R.string.game_statistic_goals_at_minority),
                    teamA.getShg(), teamB.getShg()));

            items.add(createStatisticalIndicatorItem(
                    mResources.getString(R.string.game_statistic_shots),
                    teamA.getShots(), teamB.getShots()));

            items.add(createStatisticalIndicatorItem(
                    mResources.getString(R.string.game_statistic_win_throws),
                    teamA.getVbr(), teamB.getVbr()));

            items.add(createStatisticalIndicatorItem(
                    mResources.getString(R.string.game_statistic_blue_line_crossings_count),
                    teamA.getOffensiveBlueLineCrossingsCount(),
                    teamB.getOffensiveBlueLineCrossingsCount()));

            items.add(createStatisticalIndicatorItem(
                    mResources.getString(R.string.game_statistic_excellence_count),
                    teamA.getPpc(), teamB.getPpc()));

            items.add(createStatisticalIndicatorItem(
                    mResources.getString(R.string.game_statistic_penalty_time),
                    teamA.getPim(), teamB.getPim()));
        }
    }

    private static void addPlayoffSummary(final GameItem gameItem, final List<Item> items) {
        final PlayoffPairHolder pair = findPlayoffPair(gameItem);
        if (pair != null) {
            items.add(createPlayoffSummary(pair));
        }
    }

    /**
     * Adds the header only when at least one row follows, so an empty section leaves no stray
     * header.
     */
    private void addLatestMatches(final GameItem gameItem, final List<Item> items) {
        final List<Pair<Event, Event>> pairs = getLatestEventsPairs(gameItem);
        if (pairs.size() > 0) {
            items.add(createDotHeaderItem(mResources.getString(R.string.game_latest_games)));
            for (Pair<Event, Event> pair : pairs) {
                items.add(createEventsPairItem(pair.first, pair.second));
            }
        }
    }

    /**
     * The summary item is always added; the three rows follow with zeros when the pair statistic
     * or either of its teams is missing, so the section keeps the same shape with no data.
     */
    private void addHeadToHeadSummary(final GameItem gameItem, final List<Item> items) {
        items.add(createHeadToHeadSummaryItem(gameItem));

        final PairStatistic pairStatistic = gameItem.event == null ? null : gameItem.event.getPairStatistic();
        final Team teamA = pairStatistic == null ? null : pairStatistic.getTeamA();
        final Team teamB = pairStatistic == null ? null : pairStatistic.getTeamB();
        final int winsA;
        final int winsB;
        final int pointsA;
        final int pointsB;
        final int goalsA;
        final int goalsB;
        if (teamA != null && teamB != null) {
            winsA = teamA.getWinsCount();
            winsB = teamB.getWinsCount();
            pointsA = teamA.getPointsCount();
            pointsB = teamB.getPointsCount();
            goalsA = teamA.getGoalsCount();
            goalsB = teamB.getGoalsCount();
        } else {
            winsA = 0;
            winsB = 0;
            pointsA = 0;
            pointsB = 0;
            goalsA = 0;
            goalsB = 0;
        }
        items.add(createStatisticalIndicatorItem(
                mResources.getString(R.string.game_head_to_head_wins), winsA, winsB));
        items.add(createStatisticalIndicatorItem(
                mResources.getString(R.string.game_head_to_head_points), pointsA, pointsB));
        items.add(createStatisticalIndicatorItem(
                mResources.getString(R.string.game_head_to_head_goals), goalsA, goalsB));
    }

    /**
     * Adds up to three plain event items with no header of their own; they follow the head-to-head
     * rows directly.
     */
    private static void addMatchesWithBothTeams(final Event event, final List<Item> items) {
        final List<Event> events = getLatestEventsWithBothTeams(event);
        if (events.size() > 0) {
            for (final Event e : events) {
                items.add(createEventItem(e));
            }
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so neither adds an announce item.
     */
    private static void addAnnounce(final GameItem gameItem, final List<Item> items) {
        if (!TextUtils.isEmpty(gameItem.event.getAnnounce())) {
            items.add(createAnnounceItem(gameItem));
        }
    }

    /**
     * Pairs come back already sorted by date, and the header is added only when there is at least
     * one news item.
     */
    private void addNews(final GameItem gameItem, final List<Item> items) {
        final List<Pair<Team, FeedItem>> pairs = getLatestNews(gameItem);
        if (pairs.size() > 0) {
            items.add(createHeaderItem(mResources.getString(R.string.game_team_news)));
            for (final Pair<Team, FeedItem> pair : pairs) {
                items.add(createTeamNewsItem(pair.second, pair.first));
            }
        }
    }

    /**
     * The important-events preference is read on every call, so a change takes effect on the next
     * rebuild. With that setting on, only state, goal and violation entries are kept and other
     * entries are dropped.
     */
    private void addTranslation(final Event event, final List<Item> items) {
        boolean showOnlyImportantEvents = PreferencesStorage.getInstance().hasImportantEvents(mContext);

        final TranslationEntry[] translation = event.getTextEvents();
        if (translation.length == 0) {
            return;
        }

        final List<Item> translationItems = new ArrayList<>();
        final List<Item> partialTranslationItems = new ArrayList<>();

        // Entries are grouped by period, each group is preceded by a period header
        Integer currentPeriod = null;
        for (TranslationEntry entry : translation) {
            if (!Utils.equalsObjects(currentPeriod, entry.getPeriod())) {
                if (partialTranslationItems.size() > 0) {
                    // currentPeriod still holds the previous run's period here because it is
                    // reassigned only after the flush, so the header describes the buffered
                    // entries rather than the new entry.
                    final int periodResId = getStringResForPeriod(currentPeriod);
                    // getString would fail on id 0, so an unknown period gets a null title; its id
                    // becomes "header_null" through string concatenation.
                    translationItems.add(createHeaderItem(periodResId == 0 ? null : mResources.getString(periodResId)));
                    translationItems.addAll(partialTranslationItems);
                    partialTranslationItems.clear();
                }
                currentPeriod = entry.getPeriod();
            }
            final TranslationEntry.Type type = entry.getType();
            if (type == TranslationEntry.Type.STATE) {
                partialTranslationItems.add(createTranslationStateItem(entry));
            } else if (type == TranslationEntry.Type.GOAL || type == TranslationEntry.Type.VIOLATION) {
                partialTranslationItems.add(createTranslationEventItem(entry));
            } else if (!showOnlyImportantEvents) {
                partialTranslationItems.add(createTranslationCommentItem(entry));
            }
        }
        // Flushes the last run, which the loop never flushes because no later period change
        // follows it.
        if (partialTranslationItems.size() > 0) {
            final int periodResId = getStringResForPeriod(currentPeriod);
            translationItems.add(createHeaderItem(periodResId == 0 ? null : mResources.getString(periodResId)));
            translationItems.addAll(partialTranslationItems);
            partialTranslationItems.clear();
        }
        items.addAll(translationItems);
    }

    /**
     * Rows follow the order of team A's nominations. Each is matched to team B's nomination with
     * the same id; a nomination with a null id, no match, or a missing player on either side is
     * skipped. If either team or its top-player array is missing, no rows are added.
     */
    private void addTopPlayers(final Event event, final List<Item> items) {
        final Team teamA = event.getTeamA();
        final Nomination[] nominationA = teamA == null ? null : teamA.getTopPlayers();
        final Team teamB = event.getTeamB();
        final Nomination[] nominationB = teamB == null ? null : teamB.getTopPlayers();
        if (nominationA != null && nominationB != null) {
            for (Nomination a : nominationA) {
                final String nominationId = a.getId();
                Nomination b = nominationId == null ?
                        null :
                        ArraysCompat.search(nominationB, n -> ObjectsCompat.equals(n.getId(), nominationId));
                if (b != null && a.getPlayer() != null && b.getPlayer() != null) {
                    items.add(createTopPlayerItem(a, teamA, b, teamB));
                }
            }
        }
    }

    /**
     * Scans stages, then pairs, then games, and returns the first pair containing a game with this
     * event's id, together with its stage title. Returns null when the table or its playoff data
     * is missing or no game matches.
     */
    private static PlayoffPairHolder findPlayoffPair(GameItem gameItem) {
        if (gameItem.table != null && gameItem.table.getPlayoff() != null) {
            for (PlayoffStage stage : gameItem.table.getPlayoff()) {
                for (PlayoffPair pair : stage.getPairs()) {
                    for (PlayoffEvent event : pair.getGames()) {
                        if (event.getEventId() == gameItem.event.getId()) {
                            return new PlayoffPairHolder(stage.getTitle(), pair, gameItem.event);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Takes the first holders in array order, up to three; relies on the array being non-null.
     */
    private static List<Event> getLatestEventsWithBothTeams(final Event event) {
        final EventHolder[] holders = event.getOtherEventsWithBothTeams();
        final int count = Math.min(holders.length, MAX_LATEST_EVENTS_WITH_BOTH_TEAMS_COUNT);
        final List<Event> events = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            events.add(holders[i].getEvent());
        }
        return events;
    }

    /**
     * The row count is the larger of the two capped lengths and the shorter side is padded with
     * null. Example: team A has 5 events and team B has 1, so count is max(3, 1) = 3, giving (A0,
     * B0), (A1, null), (A2, null). Returns an empty list when either team is missing.
     */
    private static List<Pair<Event, Event>> getLatestEventsPairs(GameItem gameItem) {
        if (gameItem.teamA != null && gameItem.teamB != null) {
            final EventHolder[] eventsA = gameItem.teamA.getEvents();
            final EventHolder[] eventsB = gameItem.teamB.getEvents();
            final int count = Math.max(
                    Math.min(MAX_LATEST_EVENTS_COUNT, eventsA.length),
                    Math.min(MAX_LATEST_EVENTS_COUNT, eventsB.length));
            final List<Pair<Event, Event>> pairs = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                final Event a = i < eventsA.length ? eventsA[i].getEvent() : null;
                final Event b = i < eventsB.length ? eventsB[i].getEvent() : null;
                pairs.add(Pair.create(a, b));
            }
            return pairs;
        }
        return Collections.emptyList();
    }

    private static List<Pair<Team, FeedItem>> getLatestNews(GameItem gameItem) {
        if (gameItem.teamA != null && gameItem.teamB != null) {
            List<Pair<Team, FeedItem>> pairs = new ArrayList<>(MAX_LATEST_NEWS_COUNT);
            FeedItem[] teamNewsA = gameItem.teamA.getNewsFeedItems();
            FeedItem[] teamNewsB = gameItem.teamB.getNewsFeedItems();
            // At most four news items in total. Each pass of the loop adds up to one item per
            // team, and the loop runs until minSize items are taken. Example: with 3 items for A
            // and 0 for B, minSize is 3, so A's items 0, 1 and 2 are taken.
            int minSize = Math.min(MAX_LATEST_NEWS_COUNT, teamNewsA.length + teamNewsB.length);
            // With 2 items for A and 1 for B, minSize is 3: pass 0 takes A0 and B0, pass 1 takes
            // A1 and the loop stops.
            for (int i = 0; pairs.size() < minSize; i++) {
                if (i < teamNewsA.length) {
                    pairs.add(Pair.create(gameItem.teamA, teamNewsA[i]));
                }
                if (i < teamNewsB.length) {
                    pairs.add(Pair.create(gameItem.teamB, teamNewsB[i]));
                }
            }
            // The sort replaces the alternating A/B order from the loop; items are ordered by raw
            // date through Utils.compareInverse.
            Collections.sort(pairs, (o1, o2) -> Utils.compareInverse(o1.second.getRawDate(), o2.second.getRawDate()));
            return pairs;
        }
        return Collections.emptyList();
    }

    /**
     * Maps periods 1 to 5 to their title resources; null or any other number yields 0, which
     * callers treat as "no title".
     */
    private static int getStringResForPeriod(Integer period) {
        if (period == null) {
            return 0;
        } else if (period == 1) {
            return R.string.game_first_period;
        } else if (period == 2) {
            return R.string.game_second_period;
        } else if (period == 3) {
            return R.string.game_third_period;
        } else if (period == 4) {
            return R.string.game_overtime;
        } else if (period == 5) {
            return R.string.game_bullitts;
        } else {
            return 0;
        }
    }

    /**
     * The voted flag lets the button show the already-voted state, since addVoteButtonIfNeeded
     * also shows it before voteStart when a vote exists.
     */
    private static VoteButtonItem createVoteButtonItem(final McMatch match) {
        final boolean isVoted = match.getVoted() != null;
        return new VoteButtonItem(VOTE_BUTTON_ID, isVoted);
    }

    private static FonbetOvertimeItem createFonbetOvertimeItem() {
        return new FonbetOvertimeItem(FONBET_OVERTIME_ID);
    }

    private static GoalsSummaryItem createGoalsSummaryItem(final GameItem gameItem) {
        return new GoalsSummaryItem(GOALS_SUMMARY_ID, gameItem);
    }

    private static ChampionshipSummaryItem createChampionshipSummaryItem(final GameItem gameItem) {
        return new ChampionshipSummaryItem(CHAMPIONSHIP_SUMMARY_ID, gameItem);
    }

    private static PlayoffSummaryItem createPlayoffSummary(final PlayoffPairHolder pair) {
        return new PlayoffSummaryItem(PLAYOFF_SUMMARY_ID, pair);
    }

    /**
     * A missing side contributes an empty string, so event 42 paired with null gives
     * "event_pair_42_".
     */
    private static EventsPairItem createEventsPairItem(final Event eventA, final Event eventB) {
        final String aId = eventA == null ? "" : String.valueOf(eventA.getId());
        final String bId = eventB == null ? "" : String.valueOf(eventB.getId());
        final String id = EVENT_PAIR_ID_PREFIX + aId + '_' + bId;
        return new EventsPairItem(id, eventA, eventB);
    }

    /**
     * The id is derived from the title alone, so two dotted headers with the same title share an
     * id.
     */
    private static DotsHeaderItem createDotHeaderItem(final String title) {
        final String id = DOTS_HEADER_ID_PREFIX + title;
        return new DotsHeaderItem(id, title);
    }

    /**
     * A null title yields the id "header_null"; plain headers with equal titles share an id.
     */
    private static HeaderItem createHeaderItem(final String title) {
        final String id = HEADER_ID_PREFIX + title;
        return new HeaderItem(id, title);
    }

    private static HeadToHeadSummaryItem createHeadToHeadSummaryItem(final GameItem gameItem) {
        return new HeadToHeadSummaryItem(HEAD_TO_HEAD_SUMMARY_ID, gameItem);
    }

    /**
     * Ids are unique only as far as event ids are.
     */
    private static EventItem createEventItem(final Event event) {
        final String id = EVENT_ID_PREFIX + event.getId();
        return new EventItem(id, event);
    }

    private static GameAnnounceItem createAnnounceItem(final GameItem game) {
        return new GameAnnounceItem(ANNOUNCE_ID, game);
    }

    private static TeamNewsItem createTeamNewsItem(final FeedItem feedItem, final Team team) {
        final String id = TEAM_NEWS_ID_PREFIX + feedItem.getId();
        return new TeamNewsItem(id, feedItem, team);
    }

    /**
     * The id joins the entry's time in seconds and its simple text; two entries matching in both
     * produce the same id. The state and comment builders below follow the same scheme with their
     * own prefixes.
     */
    private static TranslationEventItem createTranslationEventItem(final TranslationEntry entry) {
        final String id = TRANSLATION_EVENT_ID_PREFIX + entry.getTimeS() + entry.getSimpleText();
        return new TranslationEventItem(id, entry);
    }

    private static TranslationStateItem createTranslationStateItem(final TranslationEntry entry) {
        final String id = TRANSLATION_STATE_ID_PREFIX + entry.getTimeS() + entry.getSimpleText();
        return new TranslationStateItem(id, entry);
    }

    private static TranslationCommentItem createTranslationCommentItem(final TranslationEntry entry) {
        final String id = TRANSLATION_COMMENT_ID_PREFIX + entry.getTimeS() + entry.getSimpleText();
        return new TranslationCommentItem(id, entry);
    }

    /**
     * The 1f factor forces float division; plain int division would make 30/(30+10) equal 0. With
     * 30 and 10 the fractions are 0.75 and 0.25. When both values are 0, float 0/0 yields NaN for
     * both fractions instead of throwing.
     */
    private static StatisticalIndicatorItem createStatisticalIndicatorItem(final String title,
            final int aValue, final int bValue) {
        final String id = STATISTICAL_INDICATOR_ID_PREIX + title;
        final String textA = String.valueOf(aValue);
        final String textB = String.valueOf(bValue);
        final float aFraction = 1f * aValue / (aValue + bValue);
        final float bFraction = 1f - aFraction;
        return new StatisticalIndicatorItem(id, title, textA, textB, aFraction, bFraction);
    }

    /**
     * Values are shown through the shared DecimalFormat, while the fractions use the raw floats;
     * 2.5 and 7.5 give fractions 0.25 and 0.75.
     */
    private static StatisticalIndicatorItem createStatisticalIndicatorItem(final String title,
            final float aValue, final float bValue) {
        final String id = STATISTICAL_INDICATOR_ID_PREIX + title;
        final String textA = STAT_VALUE_FORMATTER.format(Utils.floatToDouble(aValue));
        final String textB = STAT_VALUE_FORMATTER.format(Utils.floatToDouble(bValue));
        final float aFraction = aValue / (aValue + bValue);
        final float bFraction = 1f - aFraction;
        return new StatisticalIndicatorItem(id, title, textA, textB, aFraction, bFraction);
    }

    /**
     * Same fractions as the float overload, but the text goes through formatFloatTime.
     */
    private static StatisticalIndicatorItem createStatisticalIndicatorWithTimeItem(
            final String title, final float aValue, final float bValue) {
        final String id = STATISTICAL_INDICATOR_ID_PREIX + title;
        final String textA = formatFloatTime(aValue);
        final String textB = formatFloatTime(bValue);
        final float aFraction = aValue / (aValue + bValue);
        final float bFraction = 1f - aFraction;
        return new StatisticalIndicatorItem(id, title, textA, textB, aFraction, bFraction);
    }

    private static VideoTranslationItem createVideoTranslationItem(final TranslationItemData data) {
        return new VideoTranslationItem(VIDEO_TRANSLATION_ID, data);
    }

    private static YandexPlusTranslationItem createYandexPlusItem(final YandexPlusTranslationItemData data) {
        return new YandexPlusTranslationItem(YANDEX_PLUS_ID, data);
    }

    /**
     * The whole part becomes the first field and the fractional part times 60, truncated, becomes
     * the second. Example: 1.75 gives 1 and 0.75 * 60 = 45, printed as "01:45"; 0.999 gives 0 and
     * 59.94 truncated to 59, printed as "00:59".
     */
    private static String formatFloatTime(final float time) {
        final int hours = (int) Math.floor(time);
        final int minutes = (int) ((time - hours) * 60);
        return String.format("%02d:%02d", hours, minutes);
    }

    /**
     * The id and title come from team A's nomination alone; B's nomination is matched by the same
     * id in addTopPlayers, so the two agree. Players are non-null because addTopPlayers checks
     * both before calling.
     */
    private static TopPlayersItem createTopPlayerItem(
            final Nomination a,
            final Team teamA,
            final Nomination b,
            final Team teamB) {

        final String id = TOP_PLAYERS_ID_PREFIX + a.getId();
        final String name = a.getTitle();

        final Player playerA = a.getPlayer();
        final TopPlayersItem.Player player1 = new TopPlayersItem.Player(playerA.getId(),
                playerA.getName(), formatShirtNumber(playerA), playerA.getImage(),
                teamA.getImage(),
                a.getValue());
        final Player playerB = b.getPlayer();
        final TopPlayersItem.Player player2 = new TopPlayersItem.Player(playerB.getId(),
                playerB.getName(), formatShirtNumber(playerB), playerB.getImage(),
                teamB.getImage(),
                b.getValue());
        return new TopPlayersItem(id, name, player1, player2);
    }

    /**
     * A shirt number of -1 is shown as "-"; any other value is printed as a plain integer.
     */
    private static String formatShirtNumber(Player player) {
        return player.getShirtNumber() == -1 ? "-" : Integer.toString(player.getShirtNumber());
    }
}
