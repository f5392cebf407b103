/*
 * Backs a calendar screen by running loading tasks on one background scheduler thread and
 * publishing their results through Rx relays that the screen observes. Each running task is
 * tracked in a sparse array of futures under a long key: fixed task kinds use keys just above
 * Long.MIN_VALUE, and per-event reloads use the event id itself. start wires a periodic tick,
 * repository event ids and sync-state streams onto the main thread and registers on the event bus;
 * stop reverses this and cancels every tracked task. Because the executor has a single thread,
 * submitted tasks run one at a time in submission order.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.api.MatchesState;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.storage.FilterStorage;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.FavoriteTeams;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.BehaviorRelay;

final class CalendarModel implements CalendarScreen {

    /**
     * Period of the tick stream in start: 15 seconds, that is 15000 ms, with the first tick
     * emitted immediately.
     */
    private static final long LOOKUP_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(15);
    private static final CalendarFilter EMPTY_FILTER = CalendarFilter.empty();
    /**
     * Single thread, so tasks never overlap, and the constructor's initial task runs before
     * anything submitted later.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final BehaviorRelay dataSubject = BehaviorRelay.create();
    private final BehaviorRelay favoriteTeamsSubject = BehaviorRelay.create();
    private final BehaviorRelay subscriptionsSubject = BehaviorRelay.create();
    private final PublishRelay eventSubject = PublishRelay.create();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final EventsView dataSource = new EventStorageImpl();
    /**
     * Maps a task key to its Future. MIN_VALUE is filter apply, +1 day events, +2 next events, +3
     * previous events, +4 active events, +5 date list and +6 common-data refresh; any other key is
     * an event id from the repository stream.
     */
    private final androidx.collection.LongSparseArray futureMap = new androidx.collection.LongSparseArray();
    private final Context context;
    private final time.clock.Clock clock;
    private final time.clock.Clock uptimeClock;
    private final ThreadLocal threadLocal;
    private final EventRepository repository;
    private final FilterStorage filterStorage;
    private final NotificationGate authManager;
    private final MastercardOngoingMatchesProvider mastercardApi;
    private final SubscriptionSource syncState;
    private final app.loyalty.LoyaltyController settings;
    private final app.settings.ScoreSettings notifier;
    private final CommonDataProvider commonDataSource;

    /**
     * Uptime-clock time at which the last day reload was set to run; it can lie in the future
     * while a delayed reload is pending.
     */
    private long lastRequestTime;

    CalendarModel(Context context, time.clock.Clock clockWrapper, time.clock.Clock uptimeClockWrapper, ThreadLocal threadLocalWrapper,
                  EventRepository eventRepository, FilterStorage filterStorageWrapper,
                  NotificationGate authGate, MastercardOngoingMatchesProvider provider,
                  SubscriptionSource subscriptionSource, app.loyalty.LoyaltyController controller,
                  CommonDataProvider dataProvider, app.settings.ScoreSettings scoreSettings) {
        // The application context outlives any single screen; here it is only used for the
        // permission check in isRefreshing.
        this.context = context.getApplicationContext();
        this.clock = clockWrapper;
        this.uptimeClock = uptimeClockWrapper;
        this.threadLocal = threadLocalWrapper;
        this.repository = eventRepository;
        this.filterStorage = filterStorageWrapper;
        this.authManager = authGate;
        this.mastercardApi = provider;
        this.syncState = subscriptionSource;
        this.settings = controller;
        this.commonDataSource = dataProvider;
        this.notifier = scoreSettings;
        // Submitted before start can queue any other task, so this filter request always runs
        // first on the scheduler thread.
        FilterRequestTask initTask = new FilterRequestTask(dataSource, filterStorage, dataSubject);
        scheduler.submit(initTask);
    }

    /**
     * Cancels whatever is already stored under the key (a no-op if absent or finished) before
     * storing the new future, so each key tracks at most one task.
     */
    private void replaceFuture(long key, Future<?> value) {
        cancelQuietly((Future<?>) futureMap.get(key));
        futureMap.put(key, value);
    }

    /**
     * Null ids are stripped first, then ids with no matching team are dropped. For example, [3,
     * null, 7] where only team 3 exists emits a list holding team 3. A null or empty array emits
     * an empty list, and commonData is only read when some id remains.
     */
    private void updateFavoriteTeams(CommonData commonData, Integer[] teamIds) {
        Integer[] filtered = (Integer[]) AndroidUtils.removeNulls(teamIds, Integer.class);
        BehaviorRelay targetSubject;
        ItemListHolder value;
        if (filtered != null && filtered.length != 0) {
            List items = new ArrayList<>(filtered.length);
            for (int i = 0; i < filtered.length; i++) {
                Team team = commonData.findTeamById(filtered[i]);
                if (team != null) {
                    items.add(team);
                }
            }
            targetSubject = favoriteTeamsSubject;
            value = new ItemListHolder(Collections.unmodifiableList(items));
        } else {
            targetSubject = favoriteTeamsSubject;
            value = new ItemListHolder(Collections.emptyList());
        }
        targetSubject.call(value);
    }

    private void pushSubscriptions(CommonData commonData) {
        // Emits to the relay that observeDates exposes; commonData must not be null here.
        subscriptionsSubject.call(new EventListHolder(commonData.getNotificationSubscriptions()));
    }

    private boolean isTaskIdle(long key) {
        Future<?> future = (Future<?>) futureMap.get(key);
        // A cancelled future also counts as done, so a cancelled slot reads as idle.
        return future == null || future.isDone();
    }

    private static void cancelQuietly(Future<?> future) {
        // Skips missing, finished and already-cancelled futures; cancel(true) interrupts the task
        // if it is running, and any throwable from it is swallowed.
        if (future == null || future.isDone() || future.isCancelled()) {
            return;
        }
        try {
            future.cancel(true);
        } catch (Throwable ignored) {
        }
    }

    private void cancelTask(long key) {
        cancelQuietly((Future<?>) futureMap.get(key));
        // Removing the entry makes isTaskIdle report true for this key afterwards.
        futureMap.remove(key);
    }

    private void cancelAllTasks() {
        // Every stored future is cancelled by index before the whole map is cleared, finished
        // entries included.
        int size = futureMap.size();
        for (int i = 0; i < size; i++) {
            cancelQuietly((Future<?>) futureMap.valueAt(i));
        }
        futureMap.clear();
    }

    private void sendEvent(long eventId, boolean isFavorite) {
        // Favourite maps to status 1 and anything else to 0.
        EventStatus status = new EventStatus(eventId, isFavorite ? 1 : 0);
        eventSubject.call(status);
    }

    @Override
    public void clearSelection() {
        // A day reload already pending or running is left alone rather than queued twice.
        if (isTaskIdle(Long.MIN_VALUE + 1L)) {
            DayEventsTask task = new DayEventsTask(clock, threadLocal, dataSource, repository, dataSubject);
            replaceFuture(Long.MIN_VALUE + 1L, scheduler.submit(task));
        }
    }

    @Override
    public void setFavoriteVisible(boolean isVisible) {
        if (isTaskIdle(Long.MIN_VALUE + 2L)) {
            // The date list is queued only when isVisible is true and its own slot is idle, and it
            // goes in before the next-events task so it runs first; next events load whenever slot
            // +2 is idle.
            if (isVisible && isTaskIdle(Long.MIN_VALUE + 5L)) {
                DateListTask dateTask = new DateListTask(dataSource, dataSubject);
                replaceFuture(Long.MIN_VALUE + 5L, scheduler.submit(dateTask));
            }
            NextEventsTask nextTask = new NextEventsTask(dataSource, repository, dataSubject);
            replaceFuture(Long.MIN_VALUE + 2L, scheduler.submit(nextTask));
        }
    }

    @Override
    public void setEmptyVisible(boolean isVisible) {
        if (isTaskIdle(Long.MIN_VALUE + 3L)) {
            // Same pattern as setFavoriteVisible, but with the previous-events task in slot +3,
            // sharing the date-list slot +5.
            if (isVisible && isTaskIdle(Long.MIN_VALUE + 5L)) {
                DateListTask dateTask = new DateListTask(dataSource, dataSubject);
                replaceFuture(Long.MIN_VALUE + 5L, scheduler.submit(dateTask));
            }
            PreviousEventsTask previousTask = new PreviousEventsTask(dataSource, repository, dataSubject);
            replaceFuture(Long.MIN_VALUE + 3L, scheduler.submit(previousTask));
        }
    }

    @Override
    public void start() {
        // Emits 0, 1, 2, … every 15 s; each tick starts an active-events load if the previous one
        // has finished.
        Observable timeout = Observable.interval(0L, LOOKUP_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        subscriptions.add(timeout
                .onErrorResumeNext(throwable -> Observable.empty())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onPeriodicTick((Long) tick)));
        // Each event id pushed by the repository interrupts and restarts that event's own reload
        // task.
        Observable events = repository.getEventsPublisher();
        subscriptions.add(events
                .onErrorResumeNext(throwable -> Observable.empty())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eventId -> restartTask((Long) eventId)));
        subscriptions.add(syncState
                .observeSubscriptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> pushSubscriptions(data)));
        // Ids from this stream go out on the selection relay with status 1; ids from the next
        // stream go out with status 0.
        subscriptions.add(syncState
                .observeFavoriteTeams()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eventId -> onTrueTrigger(eventId)));
        subscriptions.add(syncState
                .observeEventSubscriptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eventId -> onFalseTrigger(eventId)));
        // Seeds the screen from cached data so observers get favourite teams and subscriptions
        // before any stream emits.
        clearSelection();
        updateFavoriteTeams(CommonDataStorage.getCachedCommonData(), FavoriteTeams.getCachedFavoriteTeamIds());
        pushSubscriptions(CommonDataStorage.getCachedCommonData());
        EventBus.register(this);
    }

    @Override
    public void stop() {
        // CompositeSubscription.clear unsubscribes everything but leaves the composite usable, so
        // start can run again later.
        EventBus.unregister(this);
        subscriptions.clear();
        cancelAllTasks();
    }

    @Override
    public void showDates(Set subIds, Date date) {
        // Changing the filter drops every tracked task, per-event reloads and refresh included.
        cancelAllTasks();
        // The shared empty filter is used only when both arguments are null; if just one is null
        // it is passed through to CalendarFilter.of.
        CalendarFilter filter = subIds != null || date != null ? CalendarFilter.of(subIds, date) : EMPTY_FILTER;
        FilterApplyTask applyTask = new FilterApplyTask(dataSource, filter, filterStorage, dataSubject);
        replaceFuture(Long.MIN_VALUE, scheduler.submit(applyTask));
        // Day reloads are spaced at least one second apart.
        long now = uptimeClock.now();
        // Example: last run at 5000 and now 5300 gives delta 300, delay 700 and lastRequestTime
        // 6000. A call at 5500 then gives delta -500 and delay 500, still landing at 6000. At
        // 7200, delta is 1200 and the task runs at once.
        long delta = now - lastRequestTime;
        long delay = 0;
        if (delta < 0) {
            delay = Math.abs(delta);
        } else if (delta < 1000) {
            delay = 1000 - delta;
        }
        lastRequestTime = now + delay;
        DayEventsTask dayTask = new DayEventsTask(clock, threadLocal, dataSource, repository, dataSubject);
        // A positive delay schedules the day reload for later on the same single thread; otherwise
        // it is queued immediately.
        Future<?> dayFuture = delay > 0
                ? scheduler.schedule(dayTask, delay, TimeUnit.MILLISECONDS)
                : scheduler.submit(dayTask);
        replaceFuture(Long.MIN_VALUE + 1L, dayFuture);
    }

    @Override
    public void showEmptyState() {
        // Both arguments null selects EMPTY_FILTER in showDates.
        showDates(null, null);
    }

    @Subscribe
    public void onMastercardAuthEvent(ru.vellanix.apps.khl.screens.auth.mastercard.MastercardLoginEvent event) {
        // A refresh is requested only while the gate is enabled; otherwise the event is ignored.
        if (authManager.isEnabled()) {
            mastercardApi.requestRefresh();
        }
    }

    @Subscribe
    public void onFavoriteTeamEvent(FavoriteTeams.FavoriteTeamsUpdateEvent event) {
        // Team ids come from the event, while team lookup uses the cached common data.
        updateFavoriteTeams(CommonDataStorage.getCachedCommonData(), event.getFavoiriteTeams());
    }

    @Override
    public Observable observeDates() {
        // BehaviorRelay replays its latest value to new subscribers; onBackpressureLatest lets a
        // slow consumer skip straight to the newest one.
        return subscriptionsSubject.onBackpressureLatest();
    }

    @Override
    public Observable observeSelection() {
        return eventSubject.onBackpressureLatest();
    }

    private static Boolean hasData(MatchesState state) {
        // A state counts as loaded once it carries either ongoing matches or an error.
        return state.ongoingMatches != null || state.error != null;
    }

    private static MatchesState emptyResult(Throwable throwable) {
        return MatchesState.empty();
    }

    @Override
    public void openDatePicker() {
        settings.hideQuestion();
    }

    @Override
    public Observable observeEvents() {
        // Each loyalty state emitted by the controller is wrapped in a new notification object.
        return settings.observeState().map(state -> new LoyaltyQuestionNotification((app.loyalty.LoyaltyState) state));
    }

    @Override
    public void refresh() {
        // Any earlier refresh is interrupted and its slot cleared before a new load starts.
        cancelTask(Long.MIN_VALUE + 6L);
        CommonDataLoadTask task = new CommonDataLoadTask(commonDataSource, new CommonDataLoadTask.ResultCallback() {
            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onSuccess(CommonData result) {
                // On success the loaded favourite ids are posted through FavoriteTeams, and
                // subscriptions are pushed straight to observeDates; errors are dropped.
                FavoriteTeams.postUpdate(result.getFavoriteTeamsIds());
                pushSubscriptions(result);
            }
        });
        task.executeOnExecutor(scheduler);
        // The future is registered so stop, showDates or the next refresh can cancel this load.
        replaceFuture(Long.MIN_VALUE + 6L, task.getFuture());
    }

    @Override
    public boolean isFavorite(long eventId) {
        // Answers from the sync state's isSubscribed check, while isNotified below uses
        // isFavoriteEvent.
        return syncState.isSubscribed(eventId);
    }

    @Override
    public boolean isNotified(long eventId) {
        return syncState.isFavoriteEvent(eventId);
    }

    @Override
    public void setRefreshing(boolean isVisible) {
        settings.onAnswered(isVisible);
    }

    @Override
    public void scrollToToday() {
        settings.recordShown();
    }

    @Override
    public Observable observeErrors() {
        return favoriteTeamsSubject.onBackpressureLatest();
    }

    @Override
    public Observable observeLoading() {
        // With the gate enabled, emits loaded provider states; otherwise a single empty state is
        // emitted and the stream completes.
        if (authManager.isEnabled()) {
            Observable base = mastercardApi.observeState()
                    .filter(state -> hasData(state));
            // Takes the first loaded state, or times out after ten seconds. On timeout it emits
            // an empty state, then the first loaded state once it comes, and later states follow;
            // on error it emits an empty state instead of failing.
            return base.take(1)
                    .timeout(10000L, TimeUnit.MILLISECONDS,
                            Observable.just(MatchesState.empty()).concatWith(base.take(1)))
                    .mergeWith(base.skip(1))
                    .onErrorReturn(throwable -> emptyResult((Throwable) throwable));
        } else {
            return Observable.just(MatchesState.empty());
        }
    }

    @Override
    public Observable observeTitle() {
        return notifier.getVisibilityState();
    }

    @Override
    public boolean isRefreshing() {
        // Below API 33 (TIRAMISU) there is no runtime notification permission, so this is true;
        // from API 33 on it is true only when POST_NOTIFICATIONS is granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Observable observeRetry() {
        // Carries the results that the background tasks push into dataSubject.
        return dataSubject.onBackpressureLatest();
    }

    private void onTrueTrigger(Long eventId) {
        sendEvent(eventId, true);
    }

    private void onFalseTrigger(Long eventId) {
        sendEvent(eventId, false);
    }

    private void restartTask(Long eventId) {
        // cancelTask interrupts and removes any reload for this id, so replaceFuture then finds an
        // empty slot and simply stores the new task.
        cancelTask(eventId);
        EventStartedTask task = new EventStartedTask(eventId, dataSource, repository, dataSubject);
        replaceFuture(eventId, scheduler.submit(task));
    }

    private void onPeriodicTick(Long tick) {
        // A tick is skipped while the previous active-events load is still pending, so slow loads
        // never pile up on the single thread.
        if (isTaskIdle(Long.MIN_VALUE + 4L)) {
            ActiveEventsLoader task = new ActiveEventsLoader(dataSource, repository, dataSubject);
            replaceFuture(Long.MIN_VALUE + 4L, scheduler.submit(task));
        }
    }
}
