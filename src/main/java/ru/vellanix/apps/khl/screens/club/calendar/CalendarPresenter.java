/*
 * Connects the calendar view to ClubCalendarViewModel. start subscribes to the current team, for a
 * one-time analytics event, and to the model's notifications combined with its loading flag. That
 * pair is turned into a ViewState on the io scheduler and rendered on the main thread; stop clears
 * every subscription added since. View actions map to model calls: loadPrevious to retry, loadNext
 * to clear and retry to refresh, while item clicks open the game and report it.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import java.util.Collections;
import java.util.List;


import app.analytics.ClubAnalytics;

import ru.vellanix.apps.khl.screens.game.GameParameters;


import rx.android.ErrorLogger;

import navigation.Navigator;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import rx.subscriptions.CompositeSubscription;

import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.AssertionFailure;

import rx.Subscription;
import rx.Observable;

final class CalendarPresenter implements ClubCalendarPresenter {

    private final ClubCalendarView view;
    private final ClubCalendarViewModel model;
    private final Navigator navigator;
    private final CalendarItemsBuilder formatter;
    private final MessageMaker errorFormatter;
    private final ClubAnalytics analytics;

    private final CompositeSubscription disposables = new CompositeSubscription();
    /**
     * Ensures trackClubSelected fires at most once per presenter.
     */
    private boolean teamSent;

    public CalendarPresenter(ClubCalendarView view, ClubCalendarViewModel model,
                             CalendarItemsBuilder formatter, MessageMaker errorFormatter,
                             Navigator navigator, ClubAnalytics analytics) {
        this.view = view;
        this.model = model;
        this.formatter = formatter;
        this.errorFormatter = errorFormatter;
        this.navigator = navigator;
        this.analytics = analytics;
    }

    private void subscribeTeam() {
        final Subscription disposable = model.observeEvents()
                .subscribe(team -> onTeam((Team) team), t -> ErrorLogger.onError((Throwable) t));
        disposables.add(disposable);
    }

    private void onTeam(Team team) {
        if (teamSent || team == null) {
            return;
        }
        ClubAnalytics analytics = this.analytics;
        // Without analytics, teamSent stays false, so later team values are still considered.
        if (analytics == null) {
            return;
        }
        teamSent = true;
        analytics.trackClubSelected(team);
    }

    private void subscribeState() {
        // combineLatest emits only after both sources have emitted; subscribing here also triggers
        // the model's first load through observeErrors.
        final Subscription disposable = Observable.combineLatest(
                model.observeErrors(),
                model.observeLoading(),
                (not, loading) -> createState((DataNotification) not, (Boolean) loading)
        )
                .observeOn(Schedulers.io())
                .map(state -> mapState((NotificationState) state))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        state -> render((ViewState) state),
                        t -> ErrorLogger.onError((Throwable) t)
                );

        disposables.add(disposable);
    }

    private NotificationState createState(DataNotification not, boolean loading) {
        return new NotificationState(not, loading);
    }

    private ViewState mapState(NotificationState not) {
        DataNotification notif = not.notification;
        boolean loading = not.loading;
        Throwable error = notif.getError();

        switch (notif.getType()) {
            // TYPE_DATA carries a CalendarEventsPage; a null page here throws.
            case DataNotification.TYPE_DATA: {
                CalendarEventsPage page = (CalendarEventsPage) notif.getData();
                // The last argument is the inverse of the loading flag.
                List list = formatter.buildItems(page.getEvents(), page.hasPrev(),
                        page.hasNext(), !loading);
                return new ViewState(ViewState.ACTION_SHOW_EVENTS, list, null);
            }
            case DataNotification.TYPE_ERROR: {
                String message = errorFormatter.makeMessage(error);
                return new ViewState(ViewState.ACTION_SHOW_ERROR, Collections.emptyList(), message);
            }
            case DataNotification.TYPE_EMPTY: {
                // An empty notification, such as the one selectTeam publishes, becomes the loading
                // view.
                return new ViewState(ViewState.ACTION_SHOW_LOADING, Collections.emptyList(), null);
            }
            default:
                throw new AssertionFailure();
        }
    }

    private void render(ViewState state) {
        switch (state.action) {
            case ViewState.ACTION_SHOW_LOADING:
                view.showLoading();
                break;
            case ViewState.ACTION_SHOW_EVENTS:
                view.showEvents(state.items);
                break;
            case ViewState.ACTION_SHOW_ERROR:
                view.showError(state.errorMessage);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    @Override
    public void onItemClick(ListItem item) {
        if (item.getItemType() == ItemType.EVENT) {
            final Event event = ((EventItem) item).getEvent();
            // The team relay replays its latest value, so the click is reported at once when a
            // team is set; the subscription lives until stop.
            final Subscription disposable = model.observeEvents()
                    .subscribe(team -> openEvent(event, (Team) team), t -> ErrorLogger.onError((Throwable) t));
            disposables.add(disposable);
            // Navigation does not wait for the analytics subscription.
            navigator.showGame(new GameParameters(event, false));
        }
    }

    private void openEvent(Event event, Team team) {
        analytics.trackClubEvent(team, event);
    }

    @Override
    public void loadPrevious() {
        model.retry();
    }

    @Override
    public void loadNext() {
        model.clear();
    }

    @Override
    public void retry() {
        model.refresh();
    }

    @Override
    public void setTeam(Team team) {
        model.selectTeam(team);
    }

    @Override
    public void start() {
        subscribeTeam();
        subscribeState();
    }

    @Override
    public void stop() {
        // clear, unlike unsubscribe, leaves the CompositeSubscription usable, so start can run
        // again after stop.
        disposables.clear();
    }

    /**
     * Pairs one notification with the loading flag so both cross the scheduler hop together.
     */
    private final class NotificationState {

        final DataNotification notification;
        final boolean loading;

        public NotificationState(DataNotification notification, boolean loading) {
            this.notification = notification;
            this.loading = loading;
        }

    }

    /**
     * The action code picks which view method render calls; items and errorMessage are read only
     * for their matching action.
     */
    private static class ViewState {

        private static final int ACTION_SHOW_EVENTS = 0;
        private static final int ACTION_SHOW_LOADING = 1;
        private static final int ACTION_SHOW_ERROR = 2;

        private final int action;
        private final List items;
        private final String errorMessage;

        public ViewState(int action, List items, String errorMessage) {
            this.action = action;
            this.items = items;
            this.errorMessage = errorMessage;
        }

    }

}
