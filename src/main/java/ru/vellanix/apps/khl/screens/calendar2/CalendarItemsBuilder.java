/*
 * Turns a list of events into the flat, read-only list of calendar rows: a date header whenever
 * the day changes, one row per game chosen by its state, optional Mastercard vote rows right after
 * that game, and one question row unless the question is hidden. The static helpers that build
 * rows share one per-thread Calendar and TextFormatter, which buildItems fetches once per build.
 * Each helper sets the calendar time itself before reading it, so no helper relies on where the
 * previous one left it. Fixed loading and error rows use ids just below Long.MAX_VALUE. Game rows
 * use the event id, vote rows the negated event id, and date headers the negated start time.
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

import app.loyalty.LoyaltyState;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.DateUtils;
import ru.vellanix.apps.khl.utils.MastercardUtils;
import ru.vellanix.apps.khl.utils.ShortDayNames;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import time.clock.Clock;

/**
 * Класс генерации элементов для списка расписания.
 */
final class CalendarItemsBuilder implements CalendarRepository {

    /**
     * One day in milliseconds (86,400,000). A vote-soon timer row is added only when the vote
     * deadline is closer than this.
     */
    private static final long DAY_MILLIS = TimeUnit.HOURS.toMillis(24);

    /**
     * Контекст.
     */
    private final Context context;

    /**
     * Источник текстов ошибок.
     */
    private final MessageMaker settings;

    /**
     * Проверка доступности голосования Mastercard.
     */
    private final NotificationGate voteHelper;

    /**
     * Источник текущего времени.
     */
    private final Clock clock;

    /**
     * Кэш календарей для каждого потока.
     */
    private final ThreadLocal calendarCache = new ThreadLocal();

    /**
     * Кэш классов форматирования строк.
     */
    private final ThreadLocal formatterHolder = new FormatterHolder();

    /**
     * Кэш названий дней недели для каждого потока.
     */
    private final ThreadLocal dateFormatterHolder;

    /**
     * Элемент индикатора первоначальной загрузки.
     */
    private final CalendarItem loadInitialItem;

    /**
     * Элемент индикатора дозагрузки.
     */
    private final CalendarItem loadMoreItem;

    /**
     * Конструктор класса.
     *
     * @param context контекст.
     * @param settings источник текстов ошибок.
     * @param voteHelper проверка голосования Mastercard.
     * @param clock ресурс текущего времени.
     */
    CalendarItemsBuilder(Context context, MessageMaker settings, NotificationGate voteHelper, Clock clock) {
        // Both loading rows are built once with type 6 and distinct ids. loadInitial and loadMore
        // therefore always return these same two instances, and a list can tell them apart by id.
        this.loadInitialItem = CalendarItem.builder().setId(Long.MAX_VALUE - 1).setType(6).build();
        this.loadMoreItem = CalendarItem.builder().setId(Long.MAX_VALUE - 2).setType(6).build();
        // Row building uses the application context rather than the context passed in.
        this.context = context.getApplicationContext();
        this.settings = settings;
        this.voteHelper = voteHelper;
        this.clock = clock;
        // Each thread creates its own ShortDayNames from this context on its first get().
        dateFormatterHolder = new DateFormatterHolder(context);
    }

    /**
     * Добавляет элемент с вопросом в список событий.
     */
    private static void addQuestionPlaceholder(LoyaltyState questionState, List list, Calendar calendar, Clock clock) {
        // HIDDEN adds nothing. Any other state must be one of the three question states handled
        // below, or the switch throws IllegalStateException.
        if (questionState == LoyaltyState.HIDDEN) {
            return;
        }
        final int n = list.size();
        int spacerItemType;
        // Maps the question state to the spacer kind stored in LoyaltyItemData: loyalty gives 0,
        // mark gives 1, troubles gives 2.
        switch (questionState) {
            case LOYALTY_QUESTION:
                spacerItemType = 0;
                break;
            case MARK_QUESTION:
                spacerItemType = 1;
                break;
            case TROUBLES_QUESTION:
                spacerItemType = 2;
                break;
            case HIDDEN:
            default:
                throw new IllegalStateException("Unexpected state " + questionState);
        }
        // Only rows accepted by CalendarItem.isFinishedType are checked, and their time is loaded
        // into the shared calendar before the day test; all other rows are skipped. Example: for
        // [today's header, game finished today, an earlier day's header, game finished that
        // earlier day], the spacer is inserted at index 3. That puts it after the earlier day's
        // header and before its game.
        for (int i = 0; i < n; i++) {
            CalendarItem item = (CalendarItem)list.get(i);
            if (CalendarItem.isFinishedType(item.type)) {
                calendar.setTimeInMillis(item.time);
                if (!isSameDay(calendar, clock)) { // Вставляем кнопку перед первым законченным событием не за сегодня
                    list.add(i, createSpacerItem(spacerItemType));
                    return;
                }
            }
        }
        // Не нашли ни одного законченного события за пределами сегодняшнего дня - добавим кнопку в конец списка событий
        list.add(createSpacerItem(spacerItemType));
    }

    /**
     * Создаёт заголовок даты.
     */
    private static CalendarItem createDateHeader(long id, long startAt, Calendar calendar, Clock clock, TextFormatter formatter) {
        // isSameDay restores the calendar to startAt, so the title is formatted from the event's
        // own day. Type 8 marks today's header and type 7 any other day. The title is the
        // two-digit day, month and year joined by dots.
        calendar.setTimeInMillis(startAt);
        final int type = isSameDay(calendar, clock) ? 8 : 7;
        return CalendarItem.builder()
                .setId(id)
                .setType(type)
                .setData(DateItemData.builder()
                        .setTitle(formatter.format("%1$td.%1$tm.%1$ty", calendar)).build())
                .build();
    }

    /**
     * Метод для создания завершенной игры.
     */
    private static CalendarItem createFinishedItem(long id, Event event, Context context, CommonData commonData) {
        // Finished row (type 4) with the final score, per-period scores, end-type label, playoff
        // flag and series score taken from the factory.
        FinishedEventItemData data = EventItemDataFactory.buildFinishedEventData(event, context, commonData);
        return CalendarItem.builder()
                .setId(id)
                .setType(4)
                .setTime(event.getStartAt())
                .setData(data)
                .build();
    }

    /**
     * Создаёт элемент завершённой игры без счёта серии.
     */
    private static CalendarItem createFinishedItemWithStats(long id, Event event, Calendar calendar,
                                                            TextFormatter formatter, ShortDayNames shortDayNames, Context context) {
        // Used when series scores are hidden: it reuses the upcoming-game layout with
        // subscriptions off and the series score suppressed, and is stored as type 5.
        SoonEventItemData data = EventItemDataFactory.buildSoonEventData(event, calendar, formatter, shortDayNames, false, true, context);
        return CalendarItem.builder()
                .setId(id)
                .setType(5)
                .setTime(event.getStartAt())
                .setData(data)
                .build();
    }

    /**
     * Создаёт элемент идущей игры.
     */
    private static CalendarItem createLiveItem(long id, Event event, boolean hasSubscriptions, Context context, CommonData commonData) {
        // Live row (type 1) carrying per-period scores, the active period and the subscription
        // flag.
        LiveEventItemData data = EventItemDataFactory.buildLiveEventData(event, hasSubscriptions,  context, commonData);
        return CalendarItem.builder()
                .setId(id)
                .setType(1)
                .setTime(event.getStartAt())
                .setData(data)
                .build();
    }

    /**
     * Создаёт элемент идущей игры без счёта серии.
     */
    private static CalendarItem createLiveItemWithStats(long id, Event event, Calendar calendar,
                                                        TextFormatter formatter, ShortDayNames shortDayNames, boolean hasSubscriptions, Context context) {
        // Like the finished variant, this reuses the upcoming-game data with the series score
        // suppressed, but it keeps the real subscription flag. It is stored as type 2.
        SoonEventItemData data = EventItemDataFactory.buildSoonEventData(event, calendar, formatter, shortDayNames, hasSubscriptions, true, context);
        return CalendarItem.builder()
                .setId(id)
                .setType(2)
                .setTime(event.getStartAt())
                .setData(data)
                .build();
    }

    /**
     * Создаёт элемент с кнопкой вопроса заданного типа.
     */
    private static CalendarItem createSpacerItem(int type) {
        // Every spacer has the id Long.MAX_VALUE - 5 and row type 13. Its kind (0, 1 or 2) is
        // stored in LoyaltyItemData, not in the row type.
        return CalendarItem.builder()
                .setId(Long.MAX_VALUE - 5)
                .setType(13)
                .setData(new LoyaltyItemData(type))
                .build();
    }

    /**
     * Создаёт элемент принятого голоса Mastercard.
     */
    private static CalendarItem createVotedItem(long id, Event event) {
        // Type 10, added when the match already has a voted player. Its data carries only the
        // event id.
        return CalendarItem.builder()
                .setId(id)
                .setType(10)
                .setTime(event.getStartAt())
                .setData(EventItemDataFactory.buildVoteCountData(event))
                .build();
    }

    /**
     * Метод для проведения голосования.
     */
    private static CalendarItem createVoteItem(long id, Event event) {
        // Type 11, added while voting is open and no vote is recorded. Its data also records
        // whether the game is finished.
        return CalendarItem.builder()
                .setId(id)
                .setType(11)
                .setTime(event.getStartAt())
                .setData(EventItemDataFactory.buildVoteResultData(event))
                .build();
    }

    /**
     * Создаёт элемент скорого начала голосования.
     */
    private static CalendarItem createVoteSoonItem(long id, Event event, long elapsedEndTime, Context context) {
        // Type 12. elapsedEndTime is a deadline on the SystemClock.elapsedRealtime scale, not a
        // wall-clock time.
        return CalendarItem.builder()
                .setId(id)
                .setType(12)
                .setTime(event.getStartAt())
                .setData(EventItemDataFactory.buildVoteSoonData(event, elapsedEndTime, context))
                .build();
    }

    /**
     * Создаёт элемент предстоящей игры.
     */
    private static CalendarItem createSoonItem(long id, Event event, Calendar calendar,
                                               TextFormatter formatter, ShortDayNames shortDayNames, boolean hasSubscriptions,
                                               boolean seriesFinished, Context context) {
        SoonEventItemData data = EventItemDataFactory.buildSoonEventData(event, calendar, formatter, shortDayNames, hasSubscriptions, seriesFinished, context);
        return CalendarItem.builder()
                .setId(id)
                .setType(3)
                .setTime(event.getStartAt())
                .setData(data)
                .build();
    }

    /**
     * Ищет матч Mastercard по идентификатору события.
     */
    private static McMatch findMatch(List matches, long eventId) {
        // Linear scan comparing getKhlId with the event id. The first match is returned, and null
        // means the event has no entry in the list.
        final int n = matches.size();
        for (int i = 0; i < n; i++) {
            McMatch match = (McMatch)matches.get(i);
            if (match.getKhlId() == eventId) {
                return match;
            }
        }
        return null;
    }

    /**
     * Создаёт элемент ошибки загрузки.
     */
    @Override
    public CalendarItem mapLoadError(Throwable err) {
        // Load and refresh errors share type 9 and differ only by id (MAX - 3 versus MAX - 4), so
        // both can sit in one list. The message text comes from MessageMaker.
        return CalendarItem.builder()
                .setId(Long.MAX_VALUE - 3)
                .setType(9)
                .setData(ErrorItemData.builder()
                        .message(settings.makeMessage(err))
                        .build())
                .build();
    }

    /**
     * Создаёт элемент ошибки обновления.
     */
    @Override
    public CalendarItem mapRefreshError(Throwable err) {
        return CalendarItem.builder()
                .setId(Long.MAX_VALUE - 4)
                .setType(9)
                .setData(ErrorItemData.builder()
                        .message(settings.makeMessage(err))
                        .build())
                .build();
    }

    /**
     * Возвращает элемент индикатора первоначальной загрузки.
     */
    @Override
    public CalendarItem loadInitial() {
        return this.loadInitialItem;
    }

    /**
     * Возвращает элемент индикатора дозагрузки.
     */
    @Override
    public CalendarItem loadMore() {
        return this.loadMoreItem;
    }

    /**
     * Строит элементы списка календаря.
     */
    @Override
    public List buildItems(List events, List matches, List eventSubscriptions, LoyaltyState questionState, List favoriteTeamSubscriptions, boolean hideSeriesScore) {
        // An empty input yields an empty immutable list. No question row is added, even when
        // questionState is not HIDDEN.
        if (events.isEmpty()) { // Нет событий - список пустой
            return Collections.emptyList();
        }
        // Текущее время
        final long currentTime = clock.now();
        // Wall time from the clock decides the vote windows. The elapsed-realtime snapshot turns
        // the remaining time into a deadline that does not move if the device clock is changed.
        final long ts = SystemClock.elapsedRealtime();
        // Vote rows need both the feature gate and a non-null match list. A null list turns off
        // all Mastercard rows, while an empty list still allows vote-soon timers, because no event
        // finds a match.
        final boolean supportsMastercardVote = voteHelper.isEnabled() && (matches != null);
        List list = new ArrayList();
        // Start of day of the previous event. A header is added only when this value changes, so
        // events of one day must be adjacent to share one header.
        long lastDate = 0;
        // Кэшированные общие данные.
        final CommonData commonData = CommonDataStorage.getCachedCommonData();
        // Fetched once and shared by every helper in the loop. Each helper sets the calendar time
        // before reading it.
        final Calendar calendar = getCalendar();
        final TextFormatter formatter = getFormatter();
        final ShortDayNames shortDayNames = (ShortDayNames)dateFormatterHolder.get();
        for (int i = 0, n = events.size(); i < n; i++) {
            Event event = (Event)events.get(i);
            // Добавление даты в список
            long eventDate = DateUtils.startOfDay(calendar, event.getStartAt());
            if (lastDate != eventDate) {
                lastDate = eventDate;
                // The header id is the negated start time of the first event seen for that day.
                list.add(createDateHeader(-event.getStartAt(), event.getStartAt(), calendar, clock, formatter));
            }
            // Добавление в список события
            Event.State state = event.getGameStateKey();
            long id = event.getId();
            // SOON rows get the subscription flag from both event and favourite-team
            // subscriptions. hideSeriesScore is passed through to suppress the series score.
            if (state == Event.State.SOON) {
                list.add(createSoonItem(id, event, calendar, formatter, shortDayNames,
                        SubscriptionMatcher.isSubscribedToEvent(event, eventSubscriptions, favoriteTeamSubscriptions),
                        hideSeriesScore,
                        context));
            } else if(state == Event.State.FINISHED) {
                final CalendarItem item;
                // With series scores hidden, finished and live games use the upcoming-game layout
                // instead of the score layout.
                if (hideSeriesScore) {
                    item = createFinishedItemWithStats(id, event, calendar, formatter, shortDayNames, context);
                } else {
                    item = createFinishedItem(id, event, context, commonData);
                }
                list.add(item);
            } else if (state == Event.State.IN_PROGRESS) {
                final boolean hasSubscriptions = SubscriptionMatcher.isSubscribedToEvent(event, eventSubscriptions, favoriteTeamSubscriptions);
                final CalendarItem item;
                if (hideSeriesScore) {
                    item = createLiveItemWithStats(id, event, calendar, formatter, shortDayNames, hasSubscriptions, context);
                } else {
                    item = createLiveItem(id, event, hasSubscriptions, context, commonData);
                }
                list.add(item);
            } else {
                // Не может быть.
                throw new IllegalStateException("Unexpected state: " + state);
            }
            // Данные для Mastercard.
            if (supportsMastercardVote && voteHelper.isEventSubscribable(event)) {
                final McMatch match = findMatch(matches, id);
                final CalendarItem item;
                if (match != null) {
                    // Once voteTill has passed, a matched game gets no vote row at all, whether or
                    // not a vote was cast.
                    if (currentTime < match.getVoteTill()) {
                        McPlayer voted = match.getVoted();
                        if (voted == null) {
                            item = createVoteItem(-id, event);
                            list.add(item);
                        } else {
                            item = createVotedItem(-id, event);
                            list.add(item);
                        }
                    }
                } else if (state != Event.State.FINISHED) { // Матча ещё нет: показываем таймер, если осталось меньше суток
                    // Example: a buffered end 3 hours ahead gives 10,800,000 ms, which is under a
                    // day, so the deadline is ts + 10,800,000. An end already passed is clamped to
                    // 0, giving the deadline ts. An end 30 hours ahead adds nothing.
                    long time = MastercardUtils.getBufferedEndTime(event) - currentTime;
                    if (time < DAY_MILLIS) {
                        item = createVoteSoonItem(-id, event, Math.max(0, time) + ts, context);
                        list.add(item);
                    }
                }
            }
        }
        // Runs after all rows exist, because it searches the finished rows for its insertion
        // point.
        addQuestionPlaceholder(questionState, list, calendar, clock);
        // Callers get a read-only view of the built list.
        return Collections.unmodifiableList(list);
    }

    /**
     * Возвращает календарь текущего потока.
     */
    private Calendar getCalendar() {
        // One Calendar per thread is created lazily and reused across builds.
        Calendar calendar = (Calendar)calendarCache.get();
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendarCache.set(calendar);
        }
        // Reapplied on every call, so the cached calendar picks up any change to the default time
        // zone.
        calendar.setTimeZone(TimeZone.getDefault());
        return calendar;
    }

    /**
     * Метод для получения форматирования текста.
     */
    private TextFormatter getFormatter() {
        // Per-thread TextFormatter, created lazily by FormatterHolder.
        return (TextFormatter)formatterHolder.get();
    }

    /**
     * Проверяет, приходится ли время календаря на текущий день.
     */
    private static boolean isSameDay(Calendar tmp, Clock clock) {
        // Сохраняем основной счетчик
        long main = tmp.getTimeInMillis();
        // Сохраняем основные данные
        int year1 = tmp.get(Calendar.YEAR);
        int month1 = tmp.get(Calendar.MONTH);
        int day1 = tmp.get(Calendar.DAY_OF_MONTH);
        // Устанавливаем текущее время
        tmp.setTimeInMillis(clock.now());
        // Сохраняем текущие даты
        int year2 = tmp.get(Calendar.YEAR);
        int month2 = tmp.get(Calendar.MONTH);
        int day2 = tmp.get(Calendar.DAY_OF_MONTH);
        // Compares year, month and day in the calendar's time zone against the clock's current
        // time. Two times on the same local date count as the same day whatever their hours.
        boolean result = (year1 == year2) &&
                (month1 == month2) &&
                (day1 == day2);
        // Сбрасываем часы в первоначальное состояние.
        tmp.setTimeInMillis(main);
        return result;
    }

    /**
     * Хранилище форматтеров текста для каждого потока.
     */
    private static final class FormatterHolder extends ThreadLocal {

        /**
         * Начальное значение.
         */
        @Override
        protected TextFormatter initialValue() {
            // Each thread gets its own formatter on its first get().
            return new TextFormatter();
        }
    }

    /**
     * Хранилище названий дней недели для каждого потока.
     */
    private static class DateFormatterHolder extends ThreadLocal {

        /**
         * Контекст.
         */
        private final Context context;

        /**
         * Начальное значение.
         */
        @Override
        protected ShortDayNames initialValue() {
            // Built lazily per thread from the context given at construction.
            return new ShortDayNames(context);
        }

        /**
         * Конструктор класса.
         */
        public DateFormatterHolder(Context context) {
            this.context = context;
        }
    }
}
