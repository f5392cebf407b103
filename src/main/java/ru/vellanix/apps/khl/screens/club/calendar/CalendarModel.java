package ru.vellanix.apps.khl.screens.club.calendar;


import rx.schedulers.Schedulers;
import app.eventcache.EventStore;
import app.settings.ScoreSettings;

import rx.functions.Action1;

import com.jakewharton.rxrelay.BehaviorRelay;

import time.clock.Clock;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import rx.android.DisposableBag;

import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.OrderDirection;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.DateUtils2;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.Subscription;
import rx.Observable;
import rx.Single;
import rx.Observable;

/**
 * Holds the team's event list and pages it both ways from today; each direction has its own bag so
 * they never load twice at once.
 */
final class CalendarModel implements ClubCalendarViewModel {

    private final DisposableBag disposables = new DisposableBag();
    private final DisposableBag nextDisposables = new DisposableBag();
    private final DisposableBag previousDisposables = new DisposableBag();

    private final EventStore eventApi;
    private final ScoreSettings settings;
    private final Clock clock;

    private final BehaviorRelay teamSubject =
            BehaviorRelay.create();
    private final BehaviorRelay notificationSubject =
            BehaviorRelay.create(DataNotification.empty());
    /**
     * Subscribing to the shared notification stream starts the first load; share makes only the
     * first subscriber trigger it.
     */
    private final Observable refreshFlow = notificationSubject.doOnSubscribe(this::loadInitialEvents)
            .share();
    private final Calendar calendar = Calendar.getInstance();

    private Throwable initialError;
    private Throwable loadPreviousError;
    private Throwable loadNextError;

    /**
     * Kept sorted by start time with no duplicate ids; written under the lock and read without it.
     */
    private volatile List events = Collections.emptyList();

    public CalendarModel(EventStore eventApi, ScoreSettings settings,
                         Clock clock) {
        this.eventApi = eventApi;
        this.settings = settings;
        this.clock = clock;
    }

    @Override
    public Observable observeEvents() {
        return teamSubject.asObservable();
    }

    /**
     * An initial-load error clears all errors and restarts from scratch; otherwise only the
     * directions that failed are retried.
     */
    @Override
    public synchronized void refresh() {
        // initial fetch
        if (initialError != null) {
            clearError();
            initialError = null;
            loadPreviousError = null;
            loadNextError = null;
            loadInitialEvents();
            return;
        }

        // refresh one or more timelines
        if (loadPreviousError != null || loadNextError != null) {
            clearError();

            if (loadPreviousError != null) {
                loadPreviousError = null;
                retry();
            }

            if (loadNextError != null) {
                loadNextError = null;
                clear();
            }
        }
    }

    @Override
    public void retry() {
        fetchMore(false);
    }

    @Override
    public Observable observeErrors() {
        return refreshFlow;
    }

    @Override
    public Observable observeLoading() {
        return settings.getVisibilityState();
    }

    @Override
    public synchronized void selectTeam(Team team) {
        // Compared by reference, so an equal but distinct Team object still resets and reloads.
        if (teamSubject.getValue() == team) {
            return;
        }

        // Order matters: the running loads are disposed and the list emptied before
        // loadInitialEvents checks that nothing is loaded or loading.
        teamSubject.call(team);
        events = Collections.emptyList();
        disposables.cancel();
        previousDisposables.cancel();
        nextDisposables.cancel();
        notificationSubject.call(DataNotification.empty());
        loadInitialEvents();
    }

    @Override
    public void clear() {
        fetchMore(true);
    }

    private synchronized void loadInitialEvents() {
        Team value = (Team) teamSubject.getValue();
        // MIN_VALUE marks "no team" and blocks every load below.
        int teamId = value == null ? Integer.MIN_VALUE : value.getId();
        List current = this.events;

        boolean canLoad =  // load only when nothing is loaded or being loaded
                current.isEmpty() && !disposables.isSubscribed() && teamId != Integer.MIN_VALUE &&
                !nextDisposables.isSubscribed() && !previousDisposables.isSubscribed();

        if (canLoad) {
            fetchEvents(teamId);
        }
    }

    private void fetchEvents(int teamId) {
        Subscription disposable = loadEventsAround(teamId)
                .observeOn(Schedulers.io())
                .subscribe(
                        data -> onEventsLoaded((List) data),
                        t -> setInitialError((Throwable) t)
                );

        disposables.replace(disposable);
    }

    private synchronized void fetchMore(boolean forward) {
        Team value = (Team) teamSubject.getValue();
        int teamId = value == null ? Integer.MIN_VALUE : value.getId();
        List current = this.events;

        boolean canLoad =  // no initial load and no load in this direction is running
                !disposables.isSubscribed() && teamId != Integer.MIN_VALUE &&
                !(forward && nextDisposables.isSubscribed()) &&
                !(!forward && previousDisposables.isSubscribed());

        if (!canLoad) {
            return;
        }

        // With nothing loaded yet, paging falls back to the initial load around today.
        if (current.isEmpty()) {
            fetchEvents(teamId);
            return;
        }

        // Paging continues from the edge of the current list: after the last start time forward,
        // before the first one backward.
        Single source = forward ?
                fetchAfter(teamId, ((Event) ListUtils.last(current)).getStartAt()) :
                fetchBefore(teamId, ((Event) ListUtils.first(current)).getStartAt());
        Action1 consumer = forward ?
                data -> onNextEventsLoaded((List) data) :
                data -> onPreviousEventsLoaded((List) data);
        Action1 errorConsumer = forward ?
                t -> setNextError((Throwable) t) :
                t -> setPreviousError((Throwable) t);

        Subscription disposable = source
                .map(data -> mergeEvents(forward, (List) data))
                .observeOn(Schedulers.io())
                .subscribe(
                        consumer,
                        errorConsumer
                );

        (forward ? nextDisposables : previousDisposables).replace(disposable);
    }

    private Single loadEventsAround(final int teamId) {
        // Centered on the end of today, so today's games are in the "before" half.
        long startAt = DateUtils2.endOfDay(calendar, clock.now());
        return Single.zip(
                fetchAfter(teamId, startAt), fetchBefore(teamId, startAt),
                (after, before) -> mergeById((List) after, (List) before)
        );
    }

    private List mergeEvents(boolean forward, List events) {
        return this.updateEvents(events, forward);
    }

    private synchronized List updateEvents(List data, boolean forward) {
        // The argument order keeps the existing events first going forward and the new ones first
        // going backward; distinct keeps the first copy by id.
        data = forward ? mergeById(this.events, data) : mergeById(data, this.events);
        this.events = data;
        return data;
    }

    private static List mergeById(List left, List right) {
        // Blocks the calling thread until both lists are merged and sorted.
        return (List) Observable.from(left)
                .concatWith(Observable.from(right))
                .distinct(item -> ((Event) item).getId())
                .sorted((left1, right1) -> CalendarModel.compareByStartAt((Event) left1, (Event) right1))
                .toList()
                .toBlocking().single();
    }

    private static int compareByStartAt(Event left, Event right) {
        return AndroidUtils.compareAsc(left.getStartAt(), right.getStartAt());
    }

    private Single fetchAfter(int teamId, Long startsAt) {
        return eventApi.fetchEventsSorted(startsAt, null,
                new int[]{teamId}, OrderDirection.ASC, null)
                .map(x -> ListUtils.listOf((Object[]) x));
    }

    private void setInitialError(Throwable t) {
        initialError = t;
        publishError(t);
    }

    private void onEventsLoaded(List data) {
        synchronized (this) {
            events = data;
        }

        // A non-empty first page marks both directions as having more, since their ends are
        // unknown yet.
        boolean hasNext = !data.isEmpty();
        CalendarEventsPage page = new CalendarEventsPage(data, hasNext, hasNext);
        DataNotification not = DataNotification.data(page);
        notificationSubject.call(not);
    }

    private void setNextError(Throwable t) {
        loadNextError = t;
        publishError(t);
    }

    private void onNextEventsLoaded(List data) {
        DataNotification prevValue = (DataNotification) notificationSubject.getValue();
        CalendarEventsPage page = prevValue == null ? null :
                (CalendarEventsPage) prevValue.getData();
        boolean hasPrev = page == null ?
                !data.isEmpty() :
                page.hasPrev();
        // More exists only if the merge grew the list, e.g. 20 events before and 25 after; a page
        // of only duplicates stops paging that way.
        boolean hasNext = page == null ?
                !data.isEmpty() :
                page.getEvents()
                        .size() < data.size();

        CalendarEventsPage newPage = new CalendarEventsPage(data, hasPrev, hasNext);
        DataNotification not = DataNotification.data(newPage);
        notificationSubject.call(not);
    }

    private void setPreviousError(Throwable t) {
        loadPreviousError = t;
        publishError(t);
    }

    private void onPreviousEventsLoaded(List data) {
        DataNotification prevValue = (DataNotification) notificationSubject.getValue();
        CalendarEventsPage page = prevValue == null ? null :
                (CalendarEventsPage) prevValue.getData();
        boolean hasPrevious = page == null ?
                !data.isEmpty() :
                page.getEvents()
                        .size() < data.size();
        boolean hasNext = page == null ?
                !data.isEmpty() :
                page.hasNext();

        CalendarEventsPage newPage = new CalendarEventsPage(data, hasPrevious, hasNext);
        DataNotification not = DataNotification.data(newPage);
        notificationSubject.call(not);
    }

    private Single fetchBefore(int teamId, Long endsAt) {
        return eventApi.fetchEventsSorted(null, endsAt, new int[]{teamId}, null, null)
                .map(x -> ListUtils.listOf((Object[]) x));
    }

    private void publishError(Throwable t) {
        DataNotification value = (DataNotification) notificationSubject.getValue();
        CalendarEventsPage page = value == null ? null :
                (CalendarEventsPage) value.getData();
        DataNotification data = DataNotification.error(page, t);
        notificationSubject.call(data);
    }

    private void clearError() {
        DataNotification value = (DataNotification) notificationSubject.getValue();

        // Only an error notification is cleared; other notifications are left unchanged.
        if (value == null || value.getType() != DataNotification.TYPE_ERROR) {
            return;
        }

        notificationSubject.call(value.clearError());
    }
}
