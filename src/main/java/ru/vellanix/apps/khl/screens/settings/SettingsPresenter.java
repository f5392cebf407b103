/*
 * Drives the settings screen. On start it combines three model streams into one value: a data
 * notification with the common data, the selected tournament id and the subscription flag. Each
 * emission renders progress, an error message or the item list built by the interactor. Item taps
 * are routed by their integer type to router calls or to the logout handler. The subscription made
 * in start is held in one composite that stop clears, so start and stop are expected in pairs.
 */
package ru.vellanix.apps.khl.screens.settings;

import rx.android.schedulers.AndroidSchedulers;
import analytics.SettingsTracker;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import java.util.List;

import navigation.ClubRouter;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.Tournament;
import auth.login.LoginOptions;
import ru.vellanix.apps.khl.screens.notifications.NotificationsParameters;
import ru.vellanix.apps.khl.utils.NotificationTypeException;
import ru.mirerix.khl.R;

import rx.android.ErrorLogger;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import rx.Observable;

final class SettingsPresenter implements SettingsPresenterContract {

    private final SettingsView view;
    private final SettingsModel model;
    private final SettingsInteractor interactor;
    private final MessageMaker errorMapper;
    private final ClubRouter navigator;
    private final SettingsTracker preferences;
    private final LogoutHandler logoutHandler;

    /**
     * Holds the subscription made in loadSettings; clear in stop unsubscribes it but keeps the
     * composite usable, so a later start can add a new one.
     */
    private final CompositeSubscription disposables = new CompositeSubscription();

    SettingsPresenter(SettingsView view,
                      SettingsModel model,
                      SettingsInteractor interactor,
                      MessageMaker errorMapper,
                      ClubRouter navigator,
                      SettingsTracker preferences,
                      LogoutHandler logoutHandler) {

        this.view = view;
        this.model = model;
        this.interactor = interactor;
        this.errorMapper = errorMapper;
        this.navigator = navigator;
        this.preferences = preferences;
        this.logoutHandler = logoutHandler;
    }

    @Override
    public void release() {
        // Only forwards to the model; subscriptions are not touched here, that happens in stop.
        model.release();
    }

    @Override
    public void start() {
        loadSettings();
    }

    @Override
    public void stop() {
        disposables.clear();
    }

    @Override
    public void onItemSelected(SettingsItem item) {
        // Each integer type from 0 to 8 maps to one destination, and any other type throws
        // NotificationTypeException, so a new item type produced by the interactor needs a case
        // here.
        switch (item.getType()) {
            case 2:
                navigator.openNotifications(new NotificationsParameters(null));
                break;
            case 1:
                navigator.openProfile();
                break;
            case 0:
                openSettingsScreen();
                break;
            case 4:
                navigator.openFeedback();
                break;
            case 5:
                navigator.openRateApp();
                break;
            case 6:
                navigator.openSubscriptionManagement();
                break;
            case 3:
                // Type 3 is the only case that reports to the tracker, and it does so before
                // opening all news.
                preferences.report();
                navigator.openAllNews();
                break;
            case 7:
                navigator.openAllClubs();
                break;
            case 8:
                logoutHandler.logout();
                break;
            default:
                throw new NotificationTypeException();
        }
    }

    private void loadSettings() {
        // combineLatest emits nothing until all three streams have emitted once, then re-emits
        // with the latest of each on any change, so a new tournament id alone rebuilds the list.
        // Results move to the main thread before the view is touched; errors are only logged and
        // end this subscription.
        Subscription disposable = Observable.combineLatest(model.observeData(), model.observeTournamentId(), model.observeHasSubscription(), (notification, tournamentId, hasSubscription) -> new SettingsData(notification, tournamentId, hasSubscription))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> showSettings(data), e -> ErrorLogger.onError(e));
        disposables.add(disposable);
    }

    private void showSettings(SettingsData settingsData) {
        DataNotification<CommonData> notification = settingsData.notification;
        // Notification types other than these three leave the view unchanged.
        switch (notification.getType()) {
            case DataNotification.TYPE_EMPTY:
                view.showProgress();
                break;
            case DataNotification.TYPE_ERROR:
                view.showError(errorMapper.makeMessage(notification.getError()));
                break;
            case DataNotification.TYPE_DATA:
                CommonData commonData = notification.getData();
                Customer customer = commonData.getCustomer();
                // The list and the current tournament both come from the same common data, but the
                // current one is looked up by the id from the separate id stream.
                List<Tournament> tournaments = model.getTournaments(commonData);
                boolean hasSubscription = settingsData.hasSubscription;
                Tournament currentTournament = model.findTournament(commonData, settingsData.tournamentId);
                List<SettingsItem> items = interactor.createItems(customer, tournaments, hasSubscription, currentTournament, "3.23.0");
                view.showItems(items);
                break;
        }
    }

    private void openSettingsScreen() {
        // Item type 0 opens the authorization flow titled with the settings string resource rather
        // than a separate screen.
        LoginOptions screen = new LoginOptions(R.string.settings_title, false, true, null);
        navigator.openAuthorization(screen);
    }

    /**
     * Carries one combined emission so that showSettings gets the three latest values together.
     */
    private static class SettingsData {

        final DataNotification notification;
        final int tournamentId;
        final boolean hasSubscription;

        public SettingsData(DataNotification notification, int tournamentId, boolean hasSubscription) {
            this.notification = notification;
            this.tournamentId = tournamentId;
            this.hasSubscription = hasSubscription;
        }
    }
}
