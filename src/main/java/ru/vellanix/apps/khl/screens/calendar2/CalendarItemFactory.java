/*
 * Builds the flat, read-only list of calendar rows from a list of events. Each time the event day
 * changes it inserts a date header, then adds one row per event, typed by game state and by
 * whether scores are hidden. An event can be followed by a Mastercard voting row, and a loyalty
 * question row can be placed among the results. It also hands out shared progress rows and new
 * error rows with reserved ids. One Calendar and one set of formatters per thread are fetched once
 * per build and passed to the static helpers, which move the Calendar's time as they run.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.helpers.loyaltyquestion.LoyaltyQuestionState;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.NotificationSubscription;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.MasterCard;
import ru.vellanix.apps.khl.utils.ShortDayOfWeekFormatter;
import ru.vellanix.apps.khl.utils.TimeUtils;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

final class CalendarItemFactory implements CalendarContract.ItemFactory {

    /**
     * Formatter pattern for the Calendar argument: two-digit day, month and year separated by
     * dots.
     */
    private static final String DATE_PATTERN = "%1$td.%1$tm.%1$ty";
    /**
     * A Mastercard "vote soon" row appears only when voting opens within this window, which is 24
     * hours.
     */
    private static final long BEFORE_VOTE_TIMER_WINDOW_MILLIS = TimeUnit.HOURS.toMillis(24);
    /**
     * Calendar and the formatters hold mutable state, so each thread keeps its own. This one has
     * no initialValue and is filled lazily in getCalendar.
     */
    private final ThreadLocal<Calendar> mCalendarThreadLocal = new ThreadLocal<>();
    private final ThreadLocal<FormatterWrapper> mFormatterThreadLocal = new FormatterThreadLocal();
    private final ThreadLocal<ShortDayOfWeekFormatter> mDayOfWeekFormatterThreadLocal;
    // Service items use reserved ids just below Long.MAX_VALUE
    private final Item mStartProgressItem = Item.builder().id(9223372036854775806L).type(6).build();
    /**
     * Both progress items are built once, and the same instances are returned on every call.
     */
    private final Item mEndProgressItem = Item.builder().id(9223372036854775805L).type(6).build();
    private final Context mContext;
    private final MessageMaker mMessageMaker;
    private final MastercardHelper mMastercardHelper;
    private final TimeProvider mTimeProvider;

    CalendarItemFactory(Context context, MessageMaker messageMaker, MastercardHelper mastercardHelper, TimeProvider timeProvider) {
        // Only the application context is kept, so the factory holds no reference to the caller's
        // own context.
        mContext = context.getApplicationContext();
        mMessageMaker = messageMaker;
        mMastercardHelper = mastercardHelper;
        mTimeProvider = timeProvider;
        // Built in the constructor rather than at the field, because it needs the context.
        mDayOfWeekFormatterThreadLocal = new DayOfWeekFormatterThreadLocal(mContext);
    }

    /**
     * Empty events give an empty list, with no headers and no loyalty row. Events are taken in the
     * given order, so they must arrive grouped by day, or a day gets more than one header. A state
     * other than SOON, FINISHED or IN_PROGRESS throws IllegalStateException partway through.
     */
    @Override
    public List<Item> createContent(List<Event> events, List<McMatch> mcMatches, List<NotificationSubscription> subscriptions,
                                    LoyaltyQuestionState loyaltyQuestionState, List<Team> tournamentTeams, boolean hideScore) {
        if (events.isEmpty()) {
            return Collections.emptyList();
        }
        // Wall-clock now is compared with vote deadlines. Elapsed realtime, read at the same
        // moment, is used to express the vote start on the monotonic clock.
        long nowMillis = mTimeProvider.getTimeMs();
        long nowElapsedMillis = SystemClock.elapsedRealtime();
        // A null mcMatches turns off every Mastercard row, even when the feature is enabled.
        boolean useMastercard = mMastercardHelper.isEnabled() && mcMatches != null;
        List<Item> result = new ArrayList<>();
        CommonData commonData = CommonDataStorage.getCachedCommonData();
        Calendar calendar = getCalendar();
        FormatterWrapper formatter = getFormatter();
        ShortDayOfWeekFormatter dayOfWeekFormatter = mDayOfWeekFormatterThreadLocal.get();
        // Starting from 0 means the first event normally opens a header.
        long lastDayStart = 0;
        for (int i = 0; i < events.size(); i++) {
            Event event = events.get(i);
            long dayStart = TimeUtils.getDayStartMs(calendar, event.getStartAt());
            if (lastDayStart != dayStart) {
                // The header id is the negated start time of the day's first event.
                result.add(createDate(-event.getStartAt(), event.getStartAt(), calendar, mTimeProvider, formatter));
                lastDayStart = dayStart;
            }
            Event.State state = event.getGameStateKey();
            long id = event.getId();
            if (state == Event.State.SOON) {
                result.add(createSoonEvent(id, event, calendar, formatter, dayOfWeekFormatter, NotificationSubscriptionStateFactory.hasSubscriptions(event, subscriptions, tournamentTeams), hideScore, mContext));
            } else if (state == Event.State.FINISHED) {
                // With hidden scores, a finished game is built from soon-style data, with no
                // subscription and the score hidden, under its own type code.
                result.add(hideScore ? createFinishedEventNoScore(id, event, calendar, formatter, dayOfWeekFormatter, mContext) : createFinishedEvent(id, event, mContext, commonData));
            }
            else if (state == Event.State.IN_PROGRESS) {
                boolean hasSubscription = NotificationSubscriptionStateFactory.hasSubscriptions(event, subscriptions, tournamentTeams);
                result.add(hideScore ? createLiveEventNoScore(id, event, calendar, formatter, dayOfWeekFormatter, hasSubscription, mContext) : createLiveEvent(id, event, hasSubscription, mContext, commonData));
            } else {
                throw new IllegalStateException("Unexpected state: " + state);
            }
            // Mastercard rows use the negated event id and are added right after their event row.
            if (useMastercard && mMastercardHelper.isEnabled(event)) {
                McMatch match = findMatchById(mcMatches, id);
                if (match != null) {
                    // While the vote deadline is in the future, the row is the action row if
                    // getVoted is null and the accepted row otherwise. After the deadline, nothing
                    // is added.
                    if (nowMillis < match.getVoteTill()) {
                        result.add(match.getVoted() == null ? createMastercardVoteActionEvent(-id, event) : createMastercardVoteAcceptedEvent(-id, event));
                    }
                } else if (state != Event.State.FINISHED) {
                    long timeToStart = MasterCard.getVotingStartAt(event) - nowMillis;
                    // A negative timeToStart, where voting has already opened, also passes this
                    // test, and Math.max clamps it so the target is now. Example: voting opens in
                    // 2 hours, so the target is 7,200,000 plus the current elapsedRealtime.
                    if (timeToStart < BEFORE_VOTE_TIMER_WINDOW_MILLIS) {
                        result.add(createMastercardVoteSoonEvent(-id, event, Math.max(0, timeToStart) + nowElapsedMillis, mContext));
                    }
                }
            }
        }
        // Runs after all rows exist, because its position depends on where the finished rows ended
        // up.
        addLoyaltyQuestion(loyaltyQuestionState, result, calendar, mTimeProvider);
        return Collections.unmodifiableList(result);
    }

    @Override
    public Item createStartProgress() {
        return mStartProgressItem;
    }

    @Override
    public Item createEndProgress() {
        return mEndProgressItem;
    }

    @Override
    public Item createStartError(Throwable throwable) {
        // Built new on each call so the message reflects the throwable. Start and end errors share
        // a type but use different reserved ids.
        return Item.builder().id(9223372036854775804L).type(9).data(ErrorItemData.builder().message(mMessageMaker.makeMessage(throwable)).build()).build();
    }

    @Override
    public Item createEndError(Throwable throwable) {
        return Item.builder().id(9223372036854775803L).type(9).data(ErrorItemData.builder().message(mMessageMaker.makeMessage(throwable)).build()).build();
    }

    /**
     * Creates the Calendar on first use for this thread. The time zone is reset to the current
     * default on every call, so a cached instance follows device time zone changes. Its time is
     * whatever the last user left.
     */
    private Calendar getCalendar() {
        Calendar calendar = mCalendarThreadLocal.get();
        if (calendar == null) {
            calendar = Calendar.getInstance();
            mCalendarThreadLocal.set(calendar);
        }

        calendar.setTimeZone(TimeZone.getDefault());

        return calendar;
    }

    private FormatterWrapper getFormatter() {
        return mFormatterThreadLocal.get();
    }

    private static Item createSoonEvent(long id, Event event, Calendar calendar, FormatterWrapper formatter, ShortDayOfWeekFormatter dayOfWeekFormatter, boolean isSubscribed, boolean isScoreHidden, Context context) {
        SoonEventItemData data = ItemDataFactory.createSoonEventItemData(event, calendar, formatter, dayOfWeekFormatter, isSubscribed, isScoreHidden, context);
        return Item.builder().id(id).type(3).time(event.getStartAt()).data(data).build();
    }

    private static Item createFinishedEvent(long id, Event event, Context context, CommonData commonData) {
        FinishedEventItemData data = ItemDataFactory.createFinishedEventItemData(event, context, commonData);
        return Item.builder().id(id).type(4).time(event.getStartAt()).data(data).build();
    }

    private static Item createFinishedEventNoScore(long id, Event event, Calendar calendar, FormatterWrapper formatter, ShortDayOfWeekFormatter dayOfWeekFormatter, Context context) {
        SoonEventItemData data = ItemDataFactory.createSoonEventItemData(event, calendar, formatter, dayOfWeekFormatter, false, true, context);
        return Item.builder().id(id).type(5).time(event.getStartAt()).data(data).build();
    }

    private static Item createLiveEvent(long id, Event event, boolean isSubscribed, Context context, CommonData commonData) {
        LiveEventItemData data = ItemDataFactory.createLiveEventItemData(event, isSubscribed, context, commonData);
        return Item.builder().id(id).type(1).time(event.getStartAt()).data(data).build();
    }

    private static Item createLiveEventNoScore(long id, Event event, Calendar calendar, FormatterWrapper formatter, ShortDayOfWeekFormatter dayOfWeekFormatter, boolean isSubscribed, Context context) {
        SoonEventItemData data = ItemDataFactory.createSoonEventItemData(event, calendar, formatter, dayOfWeekFormatter, isSubscribed, true, context);
        return Item.builder().id(id).type(2).time(event.getStartAt()).data(data).build();
    }

    /**
     * Moves the shared calendar to time, then picks type 8 if that day is today and 7 otherwise.
     * The title is formatted from the same calendar, which isToday leaves at time.
     */
    private static Item createDate(long id, long time, Calendar calendar, TimeProvider timeProvider, FormatterWrapper formatter) {
        calendar.setTimeInMillis(time);
        boolean isToday = isToday(calendar, timeProvider);
        int type = isToday ? 8 : 7;
        return Item.builder().id(id).type(type).data(DateItemData.builder().setTitle(formatter.format(DATE_PATTERN, calendar)).build()).build();
    }

    private static Item createMastercardVoteAcceptedEvent(long id, Event event) {
        return Item.builder().id(id).type(10).time(event.getStartAt()).data(ItemDataFactory.createMastercardVoteAcceptedItemData(event)).build();
    }

    private static Item createMastercardVoteActionEvent(long id, Event event) {
        return Item.builder().id(id).type(11).time(event.getStartAt()).data(ItemDataFactory.createMastercardVoteActionItemData(event)).build();
    }

    private static Item createMastercardVoteSoonEvent(long id, Event event, long voteStartAt, Context context) {
        return Item.builder().id(id).type(12).time(event.getStartAt()).data(ItemDataFactory.createMastercardVoteSoonItemData(event, voteStartAt, context)).build();
    }

    /**
     * HIDDEN adds nothing. Other states map to a question code, and an unlisted state throws. The
     * row is inserted before the first finished-type row not dated today, so it sits above older
     * results. If there is no such row, it is appended at the end. The method returns right after
     * inserting, so the loop bound taken before the insert never goes stale.
     */
    private static void addLoyaltyQuestion(LoyaltyQuestionState loyaltyQuestionState, List<Item> result, Calendar calendar, TimeProvider timeProvider) {
        if (loyaltyQuestionState != LoyaltyQuestionState.HIDDEN) {
            int questionType;
            switch (loyaltyQuestionState) {
                case MARK_QUESTION:
                    questionType = 1;
                    break;
                case LOYALTY_QUESTION:
                    questionType = 0;
                    break;
                case TROUBLES_QUESTION:
                    questionType = 2;
                    break;
                default:
                    throw new IllegalStateException("Unexpected state " + loyaltyQuestionState);
            }
            for (int i = 0, count = result.size(); i < count; i++) {
                Item item = result.get(i);
                if (Item.isFinishedEventType(item.type)) {
                    calendar.setTimeInMillis(item.time);
                    if (!isToday(calendar, timeProvider)) {
                        result.add(i, createLoyaltyQuestion(questionType));
                        return;
                    }
                }
            }
            result.add(createLoyaltyQuestion(questionType));
        }
    }

    /**
     * Every loyalty row uses the same reserved id, and each list gets at most one.
     */
    private static Item createLoyaltyQuestion(int type) {
        return Item.builder().id(9223372036854775802L).type(13).data(new LoyaltyItemData(type)).build();
    }

    /**
     * Linear search on getKhlId. The first match wins, and null means no match.
     */
    private static McMatch findMatchById(List<McMatch> mcMatches, long id) {
        for (int i = 0; i < mcMatches.size(); i++) {
            McMatch match = mcMatches.get(i);
            if (match.getKhlId() == id) {
                return match;
            }
        }

        return null;
    }

    /**
     * Compares the calendar's year, month and day with the provider's now, in the calendar's zone.
     * It borrows the calendar and restores its original time before returning, so callers keep
     * their position.
     */
    private static boolean isToday(Calendar calendar, TimeProvider timeProvider) {
        long time = calendar.getTimeInMillis();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(timeProvider.getTimeMs());
        boolean today = (year == calendar.get(Calendar.YEAR)) && (month == calendar.get(Calendar.MONTH)) && (day == calendar.get(Calendar.DAY_OF_MONTH));
        calendar.setTimeInMillis(time);
        return today;
    }

    /**
     * Gives each thread its own FormatterWrapper on its first get.
     */
    private static final class FormatterThreadLocal extends ThreadLocal<FormatterWrapper> {

        @Override
        protected FormatterWrapper initialValue() {
            return new FormatterWrapper();
        }
    }

    /**
     * Gives each thread its own day-of-week formatter, built from the context supplied to the
     * constructor.
     */
    private static class DayOfWeekFormatterThreadLocal extends ThreadLocal<ShortDayOfWeekFormatter> {

        private final Context mContext;

        public DayOfWeekFormatterThreadLocal(Context context) {
            mContext = context;
        }

        @Override
        protected ShortDayOfWeekFormatter initialValue() {
            return new ShortDayOfWeekFormatter(mContext);
        }
    }
}
