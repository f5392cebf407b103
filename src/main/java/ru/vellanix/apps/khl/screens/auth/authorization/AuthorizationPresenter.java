/*
 * Drives the authorization screen: it combines the repository's authorization notifications with
 * its in-progress flag into the view's loading, authorized, unauthorized and error states, and
 * reacts to login events by checking whether account binding is needed and then navigating.
 * Lifecycle calls gate the work: start subscribes to UI state and login events, resume runs a
 * pending check or navigation, pause drops the check, stop drops UI updates and destroy drops
 * login events. Two flags bridge moments when the screen is not resumed, and saveState writes them
 * to a Bundle so they survive recreation.
 */
package ru.vellanix.apps.khl.screens.auth.authorization;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.savedstate.SavedStateRegistry;

import analytics.AnalyticsTracker;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import navigation.ClubRouter;

import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.screens.accountbinding.khl.AccountBindingRequest;
import ru.vellanix.apps.khl.utils.NotificationTypeException;

import rx.android.ErrorLogger;
import rx.android.DisposableBag;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

final class AuthorizationPresenter implements AuthorizationPresenterContract, SavedStateRegistry.SavedStateProvider {

    /**
     * Set on start and cancelled on stop.
     */
    private final DisposableBag uiStateSubscription = new DisposableBag();
    /**
     * Set on start and cancelled only on destroy, so login events still arrive while the screen is
     * paused or stopped.
     */
    private final DisposableBag notificationSubscription = new DisposableBag();
    /**
     * Holds the running authorization check; pause cancels it, so a result is never handled while
     * the screen is paused.
     */
    private final DisposableBag loginSubscription = new DisposableBag();

    private final AnalyticsTracker analytics;
    private final AccountStore accountStore;
    private final AuthorizationRepository repository;
    private final AuthorizationView view;
    private final MessageMaker errorMapper;
    private final ClubRouter router;

    /**
     * Set when a login event arrives and cleared once a check reports a result; while set, resume
     * starts the check again.
     */
    private boolean loginEventPending = false;
    /**
     * Set after opening account binding; the next resume navigates onward instead of checking
     * again.
     */
    private boolean navigateToTargetPending = false;
    /**
     * True only between resume and pause; a login event arriving outside that window waits for
     * resume.
     */
    private boolean resumed = false;

    public AuthorizationPresenter(final AuthorizationView view,
                                  final AuthorizationRepository repository,
                                  final ClubRouter router,
                                  final MessageMaker errorMapper,
                                  final AccountStore accountStore,
                                  final AnalyticsTracker analyticsTracker,
                                  @Nullable final Bundle savedState) {
        this.view = view;
        this.repository = repository;
        this.router = router;
        this.errorMapper = errorMapper;
        this.accountStore = accountStore;
        this.analytics = analyticsTracker;

        // Restores the flags written by saveState; the keys must match the ones used there.
        if (savedState != null) {
            loginEventPending = savedState.getBoolean("hasUnpLoginEv");
            navigateToTargetPending = savedState.getBoolean("goToTargetScreen");
        }
    }

    /**
     * Only an authorized account with no warning asks the repository whether binding is needed;
     * any other case yields false, which leads onResult straight to navigateNext.
     */
    private Single checkAuthorization() {
        if (accountStore.isAuthorized() && accountStore.getAccountWarning() == null) {
            return repository.isAccountBindingRequired();
        }

        return Single.just(false);
    }

    private void navigateNext() {
        // A screen opened for a result returns to its caller; otherwise it closes and opens the
        // main screen.
        if (view.isStartedForResult()) {
            view.finishWithResult();
        } else {
            view.close();
            router.openMain();
        }
    }

    private void onLoginEvent(final Object e) {
        this.loginEventPending = true;

        // When not resumed, the flag alone records the event and resume starts the check later.
        if (resumed) {
            subscribeToAuthorization();
        }
    }

    private void handleAuthState(final UiState state) {
        final DataNotification<Boolean> n = state.notification;

        switch (n.getType()) {
            // An empty notification means the state is still loading, so the loading view and
            // progress indicator are shown.
            case DataNotification.TYPE_EMPTY:
                view.showLoading();
                view.setProgressVisible(true);
                break;
            case DataNotification.TYPE_DATA:
                // For TYPE_DATA the data is unboxed, so a data notification must carry a non-null
                // Boolean.
                if (n.getData()) {
                    view.showAuthorized();
                } else {
                    view.showUnauthorized();
                }
                // Progress follows the repository's in-progress flag, so it stays visible during
                // an operation even while a known state is shown.
                view.setProgressVisible(state.authorizationInProgress);
                break;
            case DataNotification.TYPE_ERROR:
                view.setProgressVisible(false);
                view.showMessage(errorMapper.makeMessage(n.getError()));
                break;
            default:
                // Any other notification type is treated as a programming error.
                throw new NotificationTypeException();
        }

        view.setAuthorized(n.getData());
    }

    private void subscribeToAuthorization() {
        // A check already running is not started twice, e.g. when a login event and resume both
        // ask for one.
        if (loginSubscription.isSubscribed()) {
            return;
        }

        final Subscription subscription = deferredCheckAuthorization()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAuthorizationResult, ErrorLogger::onError);

        loginSubscription.replace(subscription);
    }

    /**
     * Receives the result of the deferred check on the main thread.
     */
    private void onAuthorizationResult(final boolean isAuthorized) {
        // Cleared first, so a later resume does not rerun a check that already finished.
        this.loginEventPending = false;

        final AccountWarning account = accountStore.getAccountWarning();

        // A warning takes precedence over navigation; the screen stays and shows it.
        if (account != null) {
            view.showAccountWarning(account);
        } else if (isAuthorized) {
            openAccountBinding();
            // Navigation is deferred: when this screen resumes after the binding screen, resume
            // calls navigateNext.
            navigateToTargetPending = true;
        } else {
            navigateNext();
        }
    }

    private void openAccountBinding() {
        int clubId = accountStore.getClubId();
        if (clubId == -1) {
            clubId = -1;
        }

        final AccountBindingRequest request = new AccountBindingRequest(clubId, true);
        router.openAccountBinding(request);
    }

    private void observeAccountUpdates() {
        if (notificationSubscription.isSubscribed()) {
            return;
        }

        final Subscription subscription = repository.loginEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginEvent, ErrorLogger::onError);

        notificationSubscription.replace(subscription);
    }

    private void subscribeToUiState() {
        // combineLatest emits only after both streams have produced a value, then on each change
        // of either, pairing the latest notification with the latest progress flag.
        final Subscription subscription = Observable.combineLatest(repository.authorizationNotifications(),
                repository.authorizationInProgress(),
                UiState::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleAuthState, ErrorLogger::onError);

        this.uiStateSubscription.replace(subscription);
    }

    private Single deferredCheckAuthorization() {
        // defer builds the check at subscription time, so it reads the account store's state when
        // the check runs, not when the chain was assembled.
        return Single.defer(this::checkAuthorization);
    }

    // ================================================================================
    // LIFECYCLE
    // ================================================================================

    @Override
    public void start() {
        // UI state is subscribed on every start; login events only once until destroy, because
        // observeAccountUpdates returns early when already subscribed.
        subscribeToUiState();
        observeAccountUpdates();
    }

    @Override
    public void resume() {
        resumed = true;

        // A pending navigation wins over a pending login event; the login event is then left for a
        // later resume.
        if (navigateToTargetPending) {
            navigateToTargetPending = false;
            navigateNext();
        } else if (loginEventPending) {
            subscribeToAuthorization();
        }
    }

    @NonNull
    @Override
    public Bundle saveState() {
        final Bundle b = new Bundle();
        // The constructor reads these same keys back.
        b.putBoolean("hasUnpLoginEv", loginEventPending);
        b.putBoolean("goToTargetScreen", navigateToTargetPending);
        return b;
    }

    @Override
    public void pause() {
        this.resumed = false;
        // A check cut off here leaves loginEventPending set, so the next resume restarts it.
        this.loginSubscription.cancel();
    }

    @Override
    public void stop() {
        this.uiStateSubscription.cancel();
    }

    @Override
    public void destroy() {
        this.notificationSubscription.cancel();
    }

    @Override
    public void logout() {
        repository.logout();
    }

    @Override
    public void onRetry() {
        this.analytics.trackRetry();
        // Retry skips the authorization check and goes straight to the next screen.
        this.navigateNext();
    }

    /**
     * Pairs one authorization notification with the in-progress flag for a single render, with
     * value equality over both fields.
     */
    private final static class UiState {
        private final DataNotification<Boolean> notification;
        private final boolean authorizationInProgress;

        public UiState(final DataNotification<Boolean> notification, final boolean authorizationInProgress) {
            this.notification = notification;
            this.authorizationInProgress = authorizationInProgress;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof AuthorizationPresenter.UiState;
        }

        public DataNotification<Boolean> getNotification() {
            return this.notification;
        }

        public boolean isAuthorizationInProgress() {
            return this.authorizationInProgress;
        }

        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof AuthorizationPresenter.UiState)) return false;
            final AuthorizationPresenter.UiState other = (AuthorizationPresenter.UiState) o;
            // The class is final, so canEqual only repeats the type check.
            if (!other.canEqual((Object) this)) return false;
            if (this.isAuthorizationInProgress() != other.isAuthorizationInProgress()) return false;
            final Object this$isAuthorizedOrNull = this.getNotification();
            final Object other$isAuthorizedOrNull = other.getNotification();
            if (this$isAuthorizedOrNull == null ? other$isAuthorizedOrNull != null : !this$isAuthorizedOrNull.equals(other$isAuthorizedOrNull))
                return false;
            return true;
        }

        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            // Fields fold in with prime 59, booleans as 79 or 97 and a null notification as 43;
            // e.g. in progress with no notification gives (1*59+79)*59+43 = 8185.
            result = result * PRIME + (this.isAuthorizationInProgress() ? 79 : 97);
            final Object $isAuthorizedOrNull = this.getNotification();
            result = result * PRIME + ($isAuthorizedOrNull == null ? 43 : $isAuthorizedOrNull.hashCode());
            return result;
        }

        public String toString() {
            return "AuthorizationPresenter.UiState(isAuthorizedNotification=" + this.getNotification() + ", isAuthorizationOperationInProgress=" + this.isAuthorizationInProgress() + ")";
        }
    }
}
