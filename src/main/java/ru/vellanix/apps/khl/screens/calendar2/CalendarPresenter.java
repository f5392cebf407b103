package ru.vellanix.apps.khl.screens.calendar2;

import androidx.recyclerview.widget.DiffUtil;

import rx.functions.Func6;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import app.analytics.CalendarTracker;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.screens.game.GameParameters;

import rx.android.ErrorLogger;

import navigation.Navigator;

import ru.vellanix.apps.khl.api.MatchesState;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.filters.FilterArguments;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.DateUtils2;

import time.clock.Clock;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.Observable;

/**
 * Presenter for the calendar list. It keeps the last shown items, events, teams and filter, and
 * pushes every change into the view and screen.
 */
final class CalendarPresenter implements CalendarView {

    /**
     * Every changed item gets this same non-null payload, so DiffUtil reports a partial change
     * instead of a full rebind.
     */
    private static final Object PAYLOAD_MARKER = new Object();
    /**
     * A shared empty list. It is the first value of both items and the combiner's lastItems, so
     * the first diff is always null.
     */
    private static final List EMPTY_LIST = Collections.emptyList();

    private final MessageMaker errorMapper;
    private final Navigator navigator;
    private final CalendarTracker scheduleController;
    private final CalendarTitleLoader repository;
    private final Calendar calendarInstance;
    private final CalendarScreen actions;
    private final CalendarListView view;
    private final Clock clock;
    private final CompositeSubscription disposables = new CompositeSubscription();
    private final DataCombiner combiner;
    /**
     * Held so the previous title load can be passed to disposables.d before a new one is added.
     */
    private Subscription dataSubscription;
    private CalendarFilter filterParameters;
    /**
     * Starts at 0, so the setTab(0) in start() does nothing on the first start. stop() does not
     * reset it.
     */
    private int tab =  0;
    /**
     * Stays 0 until the first notification arrives. Methods that compare against now return early
     * while it is 0.
     */
    private long nowMillis;
    /**
     * Start of the day whose date was last sent to the view. stop() clears it so the date is sent
     * again after a restart.
     */
    private long lastDateMillis;
    private List<Event> events;
    private List<CalendarItem> items = EMPTY_LIST;
    private List<Team> teams;
    /**
     * One-shot flag. scrollToNow() clears it on its first run, even when it finds no target.
     */
    private boolean pendingScroll;

    CalendarPresenter(CalendarListView view,
                      CalendarScreen actions,
                      CalendarRepository calendarRepository,
                      Clock clock,
                      Navigator navigator,
                      MessageMaker errorMapper,
                      CalendarTitleLoader repository,
                      CalendarTracker scheduleController,
                      FlaggedItem flaggedItem) {
        this.view = view;
        this.actions = actions;
        this.combiner = new DataCombiner(calendarRepository);
        this.clock = clock;
        this.navigator = navigator;
        this.calendarInstance = Calendar.getInstance();
        this.scheduleController = scheduleController;
        this.errorMapper = errorMapper;
        this.repository = repository;
        this.pendingScroll = flaggedItem != null && flaggedItem.isFlagged();
    }

    /**
     * Order is ignored: only the sizes and each teamIds entry's membership in ids are checked. For
     * example, {3,5} matches [5,3].
     */
    private static boolean sameTeamIds(int[] ids, List<Integer> teamIds) {
        if (ids.length != teamIds.size()) {
            return false;
        }
        for (Integer id : teamIds) {
            if (!ArrayUtils.contains(ids, id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * -1 means "no position". Positions count as near when they are fewer than 25 apart: 10 and 34
     * are near, 10 and 35 are not.
     */
    private static boolean isNearby(int positionA, int positionB) {
        return positionB != -1
                && positionA != -1
                && Math.abs(positionA - positionB) < 25;
    }

    private static Event findEventById(List<Event> where, long id) {
        for (int i = 0; i < where.size(); i++) {
            Event event = where.get(i);
            if (event.getId() == id) {
                return event;
            }
        }
        return null;
    }

    /**
     * Returns the first positive time at or after from, or 0 when no later item has a time.
     */
    private static long findEventTime(List<CalendarItem> in, int from) {
        for (int i = from; i < in.size(); i++) {
            CalendarItem item = in.get(i);
            if (item.time > 0) {
                return item.time;
            }
        }
        return 0;
    }

    private static Team findTeamById(List<Team> where, long id) {
        for (int i = 0; i < where.size(); i++) {
            Team team = where.get(i);
            if (team.getId() == id) {
                return team;
            }
        }
        return null;
    }

    /**
     * Targets the first soon item. Without one, it targets the last type-8 item seen before the
     * loop ended.
     */
    @Override
    public void hideProgress() {
        if (items == null) {
            return;
        }
        int soonPosition = -1;
        int nowPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            CalendarItem item = items.get(i);
            int type = item.type;
            if (type == 8) {
                nowPosition = i;
            } else if (CalendarItem.isSoonType(type)) {
                soonPosition = i;
                break;
            }
        }
        int i = soonPosition != -1 ? soonPosition : nowPosition;
        if (i != -1) {
            int currentPosition = view.getCurrentPosition();
            boolean nearby = isNearby(i, currentPosition);
            view.setItemFavorite(i, nearby);
        }
    }

    @Override
    public void showRetry() {
        actions.setFavoriteVisible(false);
    }

    /**
     * Live items open by their own id. For other items, the two reserved ids only toggle screen
     * state, and types 10 and 12 open the event named in their data.
     */
    @Override
    public void showLoadResult(CalendarItem item) {
        long id = item.id;
        int type = item.type;
        if (!CalendarItem.isLiveType(type)) {
            if (id == 9223372036854775804L) {
                actions.setFavoriteVisible(true);
                return;
            }
            if (id == 9223372036854775803L) {
                actions.setEmptyVisible(true);
                return;
            }
            switch (type) {
                case 10: {
                    id = ((MastercardVoteAcceptedItemData) item.data).eventId;
                    break;
                }
                case 11: {
                    MastercardVoteActionItemData data = (MastercardVoteActionItemData) item.data;
                    // The long eventId is narrowed to int here.
                    navigator.showMastercardVoting((int) data.eventId);
                    return;
                }
                case 12: {
                    id = ((MastercardVoteSoonItemData) item.data).eventId;
                    break;
                }
                // Any other non-live type is ignored.
                default: {
                    return;
                }
            }
        }
        openEvent(id, false);
    }

    /**
     * Looks below the current position for a target, then passes the view whether that target is
     * within 25 positions.
     */
    @Override
    public void hideRetry() {
        if (nowMillis <= 0 || items == null) {
            return;
        }

        int pos = view.getCurrentPosition();
        if (pos == -1) {
            return;
        }

        // First data item below that starts before now, otherwise the last matching placeholder
        int newest = -1;
        int placeholderPos = -1;
        for (int i = pos + 1; i < items.size(); i++) {
            CalendarItem item = items.get(i);
            if (item.type == 7) {
                // A type-7 item takes its time from the first timed item at or after it. A time of
                // 0 counts as before now, because nowMillis is positive here.
                long time = findEventTime(items, i);
                if (time < nowMillis) {
                    newest = i;
                    break;
                }
            } else if (item.type == 6 && item.id == 9223372036854775805L
                    || item.type == 9 && item.id == 9223372036854775803L) {
                // No break here, so the last matching placeholder wins.
                placeholderPos = i;
            }
        }

        int targetPos = newest != -1 ? newest : placeholderPos;
        if (targetPos == -1) {
            return;
        }

        boolean nearby = isNearby(targetPos, pos);
        view.setItemFavorite(targetPos, nearby);
    }

    /**
     * The same search as hideRetry(), going upward, with the placeholder ids swapped.
     */
    @Override
    public void showLoading() {
        if (nowMillis <= 0 || items == null) {
            return;
        }

        int pos = view.getCurrentPosition();
        if (pos == -1) {
            return;
        }

        // First data item above that starts after now, otherwise the last matching placeholder
        int soonest = -1;
        int placeholderPos = -1;
        for (int i = pos - 1; i >= 0; i--) {
            CalendarItem item = items.get(i);
            if (item.type == 7) {
                long time = findEventTime(items, i);
                // A time of 0 never passes this check, so type-7 items with no timed item after
                // them are skipped.
                if (time > nowMillis) {
                    soonest = i;
                    break;
                }
            } else if (item.type == 6 && item.id == 9223372036854775806L
                    || item.type == 9 && item.id == 9223372036854775804L) {
                placeholderPos = i;
            }
        }

        int targetPos = soonest != -1 ? soonest : placeholderPos;
        if (targetPos == -1) {
            return;
        }

        boolean nearby = isNearby(targetPos, pos);
        view.setItemFavorite(targetPos, nearby);
    }

    /**
     * Only 0, 1 and 2 are accepted; any other value throws.
     */
    @Override
    public void showItemCount(int type) {
        switch (type) {
            case 0: {
                actions.setRefreshing(true);
                break;
            }
            case 1: {
                navigator.openKhlAppLink();
                actions.openDatePicker();
                break;
            }
            case 2: {
                navigator.openSettings();
                actions.openDatePicker();
                break;
            }
            default: {
                throw new IllegalStateException();
            }
        }
    }

    @Override
    public void showEmptyView() {
        actions.scrollToToday();
    }

    @Override
    public void hideEmptyView() {
        // Does nothing until teams have loaded. An empty team list opens the favourite-teams
        // selector instead.
        if (teams != null) {
            if (teams.isEmpty()) {
                Navigator navigator = this.navigator;
                if (navigator != null) {
                    navigator.showFavouriteTeamsSelector();
                }
            } else {
                List<Integer> filterIds = Observable.from(teams)
                        .map(given -> given.getId())
                        .toList()
                        .toBlocking()
                        .first();
                // Steps through filterIds. With [4,7,9]: no filter gives {4}, {4} gives {7}, {9}
                // gives all three, {7,9} gives {4}, and {4,7,9} leaves the set null.
                int[] ids = filterParameters == null ? null : filterParameters.ids;
                Set<Integer> availableDates = null;
                if (ids == null || ids.length == 0) {
                    availableDates = Collections.singleton(filterIds.get(0));
                } else if (ids.length == 1) {
                    int index = filterIds.indexOf(ids[0]);
                    if (index != filterIds.size() - 1) {
                        int newTeamId;
                        // A filtered id that is not in the list restarts from the first entry.
                        if (index < 0) {
                            newTeamId = filterIds.get(0);
                        } else {
                            newTeamId = filterIds.get(index + 1);
                        }
                        availableDates = Collections.singleton(newTeamId);
                    } else if (filterIds.size() != 1) {
                        // With a single entry that is already selected, the set stays null and the
                        // empty state is shown.
                        availableDates = new androidx.collection.ArraySet(filterIds);
                    }
                } else if (!sameTeamIds(ids, filterIds)) {
                    availableDates = Collections.singleton(filterIds.get(0));
                }

                if (availableDates == null) {
                    actions.showEmptyState();
                } else {
                    actions.showDates(availableDates, null);
                }
            }
        }
    }

    @Override
    public void onRefreshRequested() {
        actions.clearSelection();
    }

    @Override
    public void showHighlightedDates(Set from, Date selected) {
        actions.showDates(from, selected);
    }

    @Override
    public void hideDialog() {
        actions.refresh();
    }

    @Override
    public void showDialog() {
        actions.setEmptyVisible(false);
    }

    @Override
    public void scrollToTop() {
        actions.showEmptyState();
    }

    @Override
    public void showError(CalendarItem item) {
        // Acts only while the screen reports refreshing. Data other than live or soon items
        // throws.
        if (!actions.isRefreshing()) {
            return;
        }

        boolean added;

        if (item.data instanceof LiveEventItemData) {
            added = ((LiveEventItemData) item.data).hasSubscriptions;
        } else if (item.data instanceof SoonEventItemData) {
            added = ((SoonEventItemData) item.data).hasSubscriptions;
        } else {
            throw new IllegalStateException("Can't change subscription state for type " + item.type);
        }

        // An item that is already added stops here if the screen reports it as a favourite.
        // Otherwise, an item that is notified is reported instead of hiding progress.
        if (added) {
            if (actions.isFavorite(item.id)) {
                return;
            }
        } else if (actions.isNotified(item.id)) {
            showEventDetails(item.id);
            return;
        }
        view.hideProgress();
    }

    /**
     * Picks the tab from the item's day compared with today. A start of day of 0 gives 0, today
     * gives 2, an earlier day gives 3, and a later day gives 1.
     */
    @Override
    public void selectPosition(int position) {
        if (nowMillis <= 0 || items == null) {
            return;
        }

        long time = findEventTime(items, position);
        long startDate = DateUtils2.startOfDay(calendarInstance, time);
        long today = DateUtils2.startOfDay(calendarInstance, nowMillis);

        int tab;
        if (startDate == 0) {
            tab = 0;
        } else if (today == startDate) {
            tab = 2;
        } else if (today > startDate) {
            tab = 3;
        } else {
            tab = 1;
        }
        setTab(tab);
    }

    @Override
    public void notifyDataChanged() {
        // Does nothing until a notification has set a filter. Null ids and a null timestamp stay
        // null in the state.
        CalendarFilter parameters = filterParameters;
        if (parameters == null) {
            return;
        }

        androidx.collection.ArraySet teamIds = parameters.ids == null ? null : new androidx.collection.ArraySet(Arrays.asList(ArrayUtils.toObject(parameters.ids)));
        Date selectedDate = parameters.timestamp != null ? new Date(parameters.timestamp) : null;
        FilterArguments state = FilterArguments.calendar(view.getTitle(),
                view.getSelectedDate(),
                teamIds,
                selectedDate);
        navigator.showFilters(state);
    }

    /**
     * Only 0, 1 and 2 are accepted; any other value throws.
     */
    @Override
    public void showPosition(int position) {
        switch (position) {
            case 0: {
                actions.setRefreshing(false);
                break;
            }
            case 1:
            case 2: {
                actions.openDatePicker();
                break;
            }
            default: {
                throw new IllegalStateException();
            }
        }
    }

    @Override
    public void start() {
        // Paired with markResumed() in stop().
        scheduleController.markLongSession();
        view.showLoadingState();
        // DataCombiner.a casts its arguments by position, so these six sources must stay in the
        // order of combine's parameters.
        Observable data = Observable.combineLatest(actions.observeRetry(),
                actions.observeLoading(),
                actions.observeDates(),
                actions.observeEvents(),
                actions.observeErrors(),
                actions.observeTitle(),
                combiner);
        disposables.add(data.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(given -> onNotification((TransformedNotification) given)));
        disposables.add(actions.observeErrors()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(given -> onTeamsLoaded((ItemListHolder) given)));
        disposables.add(actions.observeSelection()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(given -> onFilterModeChanged((EventStatus) given)));
        // These run after the subscriptions are registered. They set the initial title, date, tab
        // and positions.
        updateTeamTitle();
        loadEvents();
        updateDate();
        setTab(0);
        view.scrollTo(0);
        view.showTitleAt(0);
    }

    @Override
    public void stop() {
        // Ends everything registered in start() and loadEvents().
        disposables.clear();
        lastDateMillis = 0;
        scheduleController.markResumed();
    }

    /**
     * Any status other than 0 or 1 fails with AssertionFailure.
     */
    private void onFilterModeChanged(EventStatus mode) {
        switch (mode.getStatus()) {
            case 0: {
                view.showDates();
                break;
            }
            case 1: {
                view.hideDates();
                break;
            }
            default: {
                throw new AssertionFailure();
            }
        }
    }

    /**
     * The time is refreshed first so that updateDate() and the later now-based lookups use the
     * current clock.
     */
    private void onNotification(TransformedNotification notification) {
        nowMillis = clock.now();
        updateDate();

        this.events = notification.events;

        int[] ids = notification.filterParameters == null ? null : notification.filterParameters.ids;
        scheduleController.onTournamentIdsChanged(ids);

        // The title is reloaded only when the filter actually differs; null counts as equal to
        // null.
        if (!AndroidUtils.equalsNullSafe(this.filterParameters, notification.filterParameters)) {
            this.filterParameters = notification.filterParameters;
            updateTeamTitle();
            loadEvents();
        }

        // Must run before items is replaced, because it compares the combiner's old list with the
        // list the view currently shows.
        DiffUtil.DiffResult diff = getDiffResult(notification);
        items = notification.newItems;
        view.scrollTo(notification.finishedOngoingItemsCount);
        view.showTitleAt(notification.nowItemsCount);
        view.submitItems(items, diff);

        // Loading or an error resets the view and tab. A non-empty list may trigger the one-time
        // scroll. An empty, finished list hides the dates.
        if (notification.progress || notification.throwable != null) {
            view.showLoadingState();
            setTab(0);
        } else if (!items.isEmpty()) {
            view.showProgress();
            scrollToNow();
        } else {
            view.hideDates();
            setTab(0);
        }

        Throwable throwable = notification.throwable;
        if (throwable == null) {
            view.hideError();
        } else {
            view.showMessage(errorMapper.makeMessage(throwable));
        }
    }

    private void onTeamsLoaded(ItemListHolder holder) {
        this.teams = holder.items;
        updateTeamTitle();
    }

    /**
     * Does nothing when no events have arrived yet, when the list is empty, or when the id is not
     * found.
     */
    private void openEvent(long id, boolean reportSelection) {
        if (events == null || (events = this.events).isEmpty()) {
            return;
        }
        Event event = findEventById(events, id);
        if (event != null) {
            navigator.showGame(new GameParameters(event, reportSelection));
        }
    }

    private void showEventDetails(long id) {
        Event event = events == null ? null : findEventById(events, id);
        if (event != null) {
            scheduleController.reportMatchNotifications(event);
        }
    }

    /**
     * The combiner's diff was computed against its own previous list. It is reused only when the
     * view shows that exact instance; otherwise it is recomputed against the view's current items.
     */
    private DiffUtil.DiffResult getDiffResult(TransformedNotification notification) {
        List<CalendarItem> oldItems = notification.oldItems;
        List<CalendarItem> currentItems = this.items;
        if (oldItems == currentItems) {
            return notification.diffResult;
        }
        return calculateDiff(currentItems, notification.newItems);
    }

    /**
     * Only the latest filter's title reaches the view. Load errors go to ErrorLogger and are not
     * shown on screen.
     */
    private void loadEvents() {
        disposables.remove(dataSubscription);
        Observable load = repository.buildTitle(this.filterParameters)
                .defaultIfEmpty(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Subscription d = load.subscribe(given -> view.showTitle((String) given),
                given -> ErrorLogger.onNext((Throwable) given));
        disposables.add(d);
        dataSubscription = d;
    }

    /**
     * Targets the first finished item. Without one, it targets the last matching placeholder in
     * the list.
     */
    private void scrollToNow() {
        if (!pendingScroll || items == null) {
            return;
        }
        pendingScroll = false;
        int finishedPosition = -1;
        int placeholderPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            CalendarItem item = items.get(i);
            int type = item.type;
            if (CalendarItem.isFinishedType(type)) {
                finishedPosition = i;
                break;
            } else {
                if (type == 6 && item.id == 9223372036854775805L
                        || type == 9 && item.id == 9223372036854775803L) {
                    placeholderPosition = i;
                }
            }
        }

        int i = finishedPosition != -1
                ? finishedPosition
                : placeholderPosition;
        if (i != -1) {
            view.setItemFavorite(i, false);
        }
    }

    /**
     * A single id with no matching team, or several ids that do not equal the full team list, fall
     * back to the no-team title.
     */
    private void updateTeamTitle() {
        CalendarFilter parameters = filterParameters;
        List<Team> teams = this.teams;
        if (parameters == null || teams == null) {
            view.resetFavoriteTeam();
            return;
        }

        int[] ids = parameters.ids;
        if (ids == null || ids.length == 0) {
            view.resetFavoriteTeam();
            return;
        }

        if (ids.length == 1) {
            Team team = findTeamById(teams, ids[0]);
            if (team != null) {
                view.showEventDetails(team.getImage(), team.getName());
                return;
            }
        } else {
            List<Integer> teamIds = Observable.from(teams)
                    .map(given -> given.getId())
                    .toList()
                    .toBlocking()
                    .first();
            if (sameTeamIds(ids, teamIds)) {
                view.showFavorites();
                return;
            }
        }
        view.resetFavoriteTeam();
    }

    /**
     * Sends the date text only when the day changes. The format is a two-digit day, month and year
     * joined by dots.
     */
    private void updateDate() {
        long nowMillis = this.nowMillis;
        if (nowMillis <= 0) {
            return;
        }

        long date = DateUtils2.startOfDay(calendarInstance, nowMillis);
        if (lastDateMillis != date) {
            lastDateMillis = date;
            // The shared Calendar is set to now right before formatting, so the output does not
            // depend on the state startOfDay left in it.
            calendarInstance.setTimeInMillis(this.nowMillis);
            // A fixed locale keeps the text the same on every device locale.
            String text = String.format(Locale.US, "%1$td.%1$tm.%1$ty", calendarInstance);
            view.showSubtitle(text);
        }
    }

    /**
     * Does nothing when the tab is unchanged, so each view call fires only on a real change.
     * Unknown tabs throw.
     */
    private void setTab(int tab) {
        if (this.tab == tab) {
            return;
        }

        this.tab = tab;
        switch (tab) {
            case 0: {
                view.scrollToSelected();
                break;
            }
            case 1: {
                view.showToday();
                break;
            }
            case 2: {
                view.openCalendar();
                break;
            }
            case 3: {
                view.clearItems();
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected tab " + tab);
            }
        }
    }

    /**
     * Returns null when either list is null or empty, so the view then gets items without a diff.
     */
    private static DiffUtil.DiffResult calculateDiff(final List<CalendarItem> oldItems, final List<CalendarItem> newItems) {
        if (oldItems == null || oldItems.isEmpty()
                || newItems == null || newItems.isEmpty()) {
            return null;
        }

        return DiffUtil.calculateDiff(new DiffUtil.Callback() {

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                CalendarItem c1 = oldItems.get(oldItemPosition);
                CalendarItem c2 = newItems.get(newItemPosition);
                return AndroidUtils.equalsNullSafe(c1.data, c2.data);
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                CalendarItem c1 = oldItems.get(oldItemPosition);
                CalendarItem c2 = newItems.get(newItemPosition);
                // Identity is type plus id. Contents compare only data.
                return c1.type == c2.type && c1.id == c2.id;
            }

            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                return PAYLOAD_MARKER;
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public int getOldListSize() {
                return oldItems.size();
            }
        });
    }

    /**
     * An immutable bundle built on the combining thread and read by onNotification().
     */
    @lombok.Builder(builderClassName = "Builder")
    private static final class TransformedNotification {
        final boolean progress;
        final List<Event> events;
        final List<CalendarItem> newItems;
        final List<CalendarItem> oldItems;
        final DiffUtil.DiffResult diffResult;
        final int nowItemsCount;
        final int finishedOngoingItemsCount;
        final CalendarFilter filterParameters;
        final Throwable throwable;
    }

    /**
     * Builds the item list from the six sources. It remembers the last list so that each new one
     * is diffed against it.
     */
    private static final class DataCombiner implements Func6 {
        private final AtomicReference<List> lastItems = new AtomicReference<>(EMPTY_LIST);
        private final CalendarRepository screen;
        DataCombiner(CalendarRepository screen) {
            this.screen = screen;
        }

        @Override
        public Object call(Object any, Object values, Object events, Object throwables,
                        Object throwables2, Object boolean1) {
            return combine((EventNotification) any,
                    (MatchesState) values,
                    (EventListHolder) events,
                    (LoyaltyQuestionNotification) throwables,
                    (ItemListHolder) throwables2,
                    (Boolean) boolean1);
        }

        public TransformedNotification combine(EventNotification any,
                                        MatchesState values,
                                        EventListHolder events,
                                        LoyaltyQuestionNotification question,
                                        ItemListHolder teams,
                                        Boolean refreshing) {
            List<CalendarItem> newItems = buildItems(any,
                    values,
                    events,
                    question,
                    teams,
                    !refreshing);

            List<CalendarItem> oldItems;
            DiffUtil.DiffResult diff;
            // Reading, diffing and replacing the last list happen together, so concurrent calls
            // never diff against a list that is being swapped.
            synchronized (lastItems) {
                oldItems = lastItems.get();
                diff = calculateDiff(oldItems, newItems);
                lastItems.set(newItems);
            }

            Throwable throwable = extractError(any);

            boolean empty = any.events == null || any.events.isEmpty();
            // Progress is true only when there are no events, no error, and more items can still
            // load at both ends.
            boolean ready = throwable != null || !empty
                    || any.noMoreItemsAtStart || any.noMoreItemsFromEnd;
            return TransformedNotification.builder()
                    .progress(!ready)
                    .events(any.events)
                    .newItems(newItems)
                    .oldItems(oldItems)
                    .diffResult(diff)
                    .nowItemsCount(countNow(newItems))
                    .finishedOngoingItemsCount(countOngoing(newItems))
                    .filterParameters(any.filterParameters)
                    .throwable(throwable)
                    .build();
        }

        /**
         * With no events, it returns EMPTY_LIST with no start or end rows. At each end, an error
         * row takes precedence over a load row, and neither is added once that end is exhausted.
         */
        private List<CalendarItem> buildItems(EventNotification any,
                                                     MatchesState values,
                                                     EventListHolder events,
                                                     LoyaltyQuestionNotification question,
                                                     ItemListHolder teams,
                                                     boolean showIfEmpty) {
            if (any.events == null || any.events.isEmpty()) {
                return EMPTY_LIST;
            }

            List<CalendarItem> newItems = new ArrayList<>();

            if (any.throwableAtStart != null) {
                CalendarItem item = screen.mapLoadError(any.throwableAtStart);
                newItems.add(item);
            } else if (!any.noMoreItemsAtStart) {
                CalendarItem item = screen.loadInitial();
                newItems.add(item);
            }

            List<CalendarItem> mapped = screen.buildItems(any.events,
                    values.ongoingMatches,
                    events.events,
                    question.getState(),
                    teams.items,
                    showIfEmpty);
            newItems.addAll(mapped);

            if (any.throwableAtEnd != null) {
                CalendarItem item = screen.mapRefreshError(any.throwableAtEnd);
                newItems.add(item);
            } else if (!any.noMoreItemsFromEnd) {
                CalendarItem item = screen.loadMore();
                newItems.add(item);
            }

            // Read-only, because this list is also kept as lastItems for the next diff.
            return Collections.unmodifiableList(newItems);
        }

        private static int countNow(List<CalendarItem> items) {
            if (items.isEmpty()) {
                return 0;
            }

            int result = 0;
            for (int i = 0; i < items.size(); i++) {
                CalendarItem item = items.get(i);
                int type = item.type;
                if (CalendarItem.isSoonType(type)) {
                    result++;
                }
            }
            return result;
        }

        private static int countOngoing(List<CalendarItem> items) {
            if (items.isEmpty()) {
                return 0;
            }

            int result = 0;
            for (int i = 0; i < items.size(); i++) {
                CalendarItem item = items.get(i);
                if (item.data instanceof MastercardVoteActionItemData
                        && ((MastercardVoteActionItemData) item.data).finished) {
                    result++;
                }
            }
            return result;
        }

        /**
         * An error is reported only when there are no events. The start error wins over the end
         * error.
         */
        private static Throwable extractError(EventNotification any) {
            boolean hasNewData = any.events != null && !any.events.isEmpty();
            if (hasNewData) {
                return null;
            }

            Throwable throwable = any.throwableAtStart;
            return throwable != null ? throwable : any.throwableAtEnd;
        }
    }
}
