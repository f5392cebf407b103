/*
 * Drives the tournament picker. start combines the model's list state with the selected id stream
 * and renders progress, an error, or the items plus a header for the current tournament. A pick
 * stores the id through the model, waits for the first state with data to report the chosen title
 * to the tracker, and closes the view if the view asks for it. subscribeToSelection runs the same
 * pick on the current tournament once data arrives. All subscriptions share one composite that
 * stop clears.
 */
package ru.vellanix.apps.khl.screens.tournament;

import rx.android.schedulers.AndroidSchedulers;
import analytics.TournamentTracker;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import java.util.List;

import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.NotificationTypeException;

import rx.android.ErrorLogger;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.Observable;

final class TournamentPresenter implements TournamentPresenterContract {

    private final TournamentView view;
    private final TournamentModelContract model;
    private final TournamentSelectionMapper selectionMapper;
    private final MessageMaker errorMapper;
    /**
     * A TournamentTracker that receives the close and selection-title reports; closing itself goes
     * through the view.
     */
    private final TournamentTracker navigator;
    private final CompositeSubscription disposables = new CompositeSubscription();

    public TournamentPresenter(TournamentView view,
                               TournamentModelContract model,
                               TournamentSelectionMapper selectionMapper,
                               MessageMaker errorMapper,
                               TournamentTracker navigator) {

        this.view = view;
        this.model = model;
        this.selectionMapper = selectionMapper;
        this.errorMapper = errorMapper;
        this.navigator = navigator;
    }

    @Override
    public void refresh() {
        model.refresh();
    }

    @Override
    public void subscribeToSelection() {
        // Waits for the first state carrying data and selects its current tournament id as if the
        // user had picked it; take(1) ends the subscription after that one selection.
        Subscription disposable = model.observeState()
                .filter(TournamentPresenter::hasData)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::selectFromNotification, e -> ErrorLogger.onError(e));
        disposables.add(disposable);
    }

    @Override
    public void close() {
        navigator.reportClose();
        view.close();
    }

    @Override
    public void onTournamentSelected(TournamentItem tournament) {
        selectTournamentId(selectionMapper.getTournamentId(tournament));
    }

    @Override
    public void start() {
        loadState();
    }

    @Override
    public void stop() {
        disposables.clear();
    }

    private void loadState() {
        // Re-renders when either the list state or the selected id changes, but only after both
        // have emitted at least once.
        Subscription disposable = Observable.combineLatest(model.observeState(),
                model.observeTournaments(),
                NotificationWithId::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSelectionLoaded, e -> ErrorLogger.onError(e));
        disposables.add(disposable);
    }

    private void onSelectionLoaded(NotificationWithId notificationWithId) {
        DataNotification<TournamentsState> notification = notificationWithId.notification;
        // An unknown notification type throws NotificationTypeException from inside the
        // subscriber.
        switch (notification.getType()) {
            case DataNotification.TYPE_EMPTY:
                view.showProgress();
                break;
            case DataNotification.TYPE_ERROR:
                view.showError(errorMapper.makeMessage(notification.getError()));
                break;
            case DataNotification.TYPE_DATA:
                showTournaments(notification.getData(), notificationWithId.selectedId);
                break;
            default:
                throw new NotificationTypeException();
        }
    }

    /**
     * The list marks notificationSelectedId, while the header shows the tournament named by the
     * state's current id. Example: selected 5 and current 5 gives isSelected true; selected 7 and
     * current 5 shows tournament 5's title with isSelected false. If the current id is not found
     * in the list, the header gets two nulls and false.
     */
    private void showTournaments(TournamentsState tournaments, int notificationSelectedId) {
        List<TournamentItem> items = selectionMapper.createItems(tournaments.getTournaments(), notificationSelectedId);
        view.showTournaments(items);
        int currentId = tournaments.getCurrentTournamentId();
        Tournament currentTournament = model.findTournament(tournaments.getTournaments(), currentId);
        if (currentTournament == null) {
            view.showCurrentTournament(null, null, false);
        } else {
            boolean isSelected = notificationSelectedId == currentId;
            view.showCurrentTournament(currentTournament.getTitle(), currentTournament.getCutSeason(), isSelected);
        }
    }

    private void loadSelectedTournament(int selectedId) {
        // Reports the title from the first state with data; an id missing from that state's list
        // sends no report.
        Subscription disposable = model.observeState()
                .filter(TournamentPresenter::hasPayload)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notification -> applySelectedTournament(selectedId, notification), e -> ErrorLogger.onError(e));
        disposables.add(disposable);
    }

    private void applySelectedTournament(int selectedId, DataNotification<TournamentsState> notification) {
        TournamentsState data = notification.getData();
        Tournament[] tournaments = data.getTournaments();
        Tournament selectedTournament = model.findTournament(tournaments, selectedId);
        if (selectedTournament != null) {
            navigator.reportTournamentSelected(selectedTournament.getTitle());
        }
    }

    /**
     * The report subscription is set up before the id is stored and before the view may close; if
     * stop clears the composite before a state with data arrives, no report is sent.
     */
    private void selectTournamentId(int tournamentId) {
        loadSelectedTournament(tournamentId);
        model.selectTournament(tournamentId);
        if (view.closesOnSelection()) {
            view.close();
        }
    }

    private void selectFromNotification(DataNotification<TournamentsState> notification) {
        TournamentsState data = notification.getData();
        selectTournamentId(data.getCurrentTournamentId());
    }

    /**
     * Lets through only notifications with a non-null payload, so empty and error states are
     * skipped; hasPayload applies the same test.
     */
    private static Boolean hasData(DataNotification<TournamentsState> notification) {
        return notification.getData() != null;
    }

    private static Boolean hasPayload(DataNotification<TournamentsState> notification) {
        return notification.getData() != null;
    }

    /**
     * Pairs a list state with the selected id from combineLatest so that onSelectionLoaded gets
     * both latest values together.
     */
    private static class NotificationWithId {

        private final DataNotification<TournamentsState> notification;
        private int selectedId;

        public NotificationWithId(DataNotification<TournamentsState> notification, int selectedId) {
            this.notification = notification;
            this.selectedId = selectedId;
        }
    }
}
