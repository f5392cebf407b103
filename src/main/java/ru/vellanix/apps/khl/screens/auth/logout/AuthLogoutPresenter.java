/*
 * Drives the logout screen from two model streams: customer data notifications and the logout
 * action status. combineLatest pairs them into LogoutState, and render turns each pair into view
 * calls on the main thread. Screen lifetime subscriptions and one-shot user-action subscriptions
 * live in separate DisposableBags, and stop cancels both. User intents either call back into the
 * view, for dialogs and device ID requests, or into the model, to start the logout, reset the
 * action or reload data.
 */
package ru.vellanix.apps.khl.screens.auth.logout;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;
import rx.android.SchedulerTransformers;

import navigation.Navigator;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.model.ActionStatus;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.screens.accountbinding.khl.AccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.yandex.YandexBindingScreen;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.mirerix.khl.R;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import rx.Observable;

final class AuthLogoutPresenter implements AuthLogoutPresenterContract {

    private final AuthLogoutViewContract view;
    private final AuthLogoutModelContract model;
    private final Navigator router;
    private final MessageMaker errorFormatter;

    private final DisposableBag subscriptions;
    /**
     * Holds at most one pending one-shot subscription from onCancelClick or onBackClick. Each new
     * one replaces the last.
     */
    private final DisposableBag actionSubscriptions;

    public AuthLogoutPresenter(AuthLogoutViewContract view, AuthLogoutModelContract model, Navigator router, MessageMaker errorFormatter) {

        this.subscriptions = new DisposableBag();
        this.actionSubscriptions = new DisposableBag();
        this.view = view;
        this.model = model;
        this.router = router;
        this.errorFormatter = errorFormatter;
    }

    // ====================================================================
    // Наблюдение
    // ====================================================================

    private void subscribe() {

        // Emits only once both streams have produced a value, then again on every change of
        // either.
        final Subscription disposable = Observable.combineLatest(
                model.getRefreshCompletable(),
                model.getLogoutCompletable(),
                (a, b) -> new LogoutState(a, b))
                .observeOn(SchedulerTransformers.mainScheduler())
                .subscribe(this::render, ErrorLogger::onError);

        subscriptions.replace(disposable);
    }

    // ====================================================================
    // Отображение
    // ====================================================================

    private void render(LogoutState logoutState) {

        final DataNotification notification = logoutState.notification;
        // The notification's data is read as CommonData, and its customer decides both the header
        // and the binding prompt.
        final CommonData data = (CommonData) notification.getData();
        final Customer customer = data.getCustomer();

        if (customer != null) {

            final String name = model.getCustomerName(customer);
            view.showErrorDialog(name, customer.getProvider());

            final int messageType = model.getCustomerIndex(data.getCountry(), customer);
            view.showMessage(messageType);

        } else {
            // With no customer, a null provider selects the KHL indicator and type 2 hides the
            // binding prompt.
            view.showErrorDialog(null, null);
            view.showMessage(2);
        }

        final ActionStatus actionStatus = logoutState.status;

        // Loading wins over errors, and errors win over content. For example, data present with
        // the action in progress shows the progress view. A data error with an idle action shows
        // the error message.
        if (notification.getType() == DataNotification.TYPE_EMPTY || actionStatus.getState() == ActionStatus.STATE_IN_PROGRESS) {

            view.finishScreen();

        } else if (notification.getType() == DataNotification.TYPE_ERROR || actionStatus.getState() == ActionStatus.STATE_ERROR) {

            showError(notification.getError(), actionStatus.getError());

        } else {

            view.showProgress();

            // A finished logout: a toast is shown and the screen closes.
            if (actionStatus.getState() == ActionStatus.STATE_SUCCESS) {

                view.showLoginScreen();
                router.close();
            }
        }
    }

    private void showError(Throwable refreshException, Throwable logoutException) {

        final String errorMessage;
        final boolean retry;

        // A data-load error takes precedence and makes the button read retry. A logout error alone
        // makes it read OK. If neither is set, an AssertionFailure message is shown.
        if (refreshException != null) {
            errorMessage = errorFormatter.makeMessage(refreshException);
            retry = true;

        } else if (logoutException != null) {
            errorMessage = errorFormatter.makeMessage(logoutException);
            retry = false;

        } else {
            errorMessage = errorFormatter.makeMessage(new AssertionFailure());
            retry = false;
        }

        view.setUserInfo(errorMessage, retry);
    }

    private void openYandexBinding() {
        final YandexBindingScreen screen = new YandexBindingScreen(R.string.settings_title);
        router.showYandexAccountBinding(screen);
    }

    private void openKhlBinding() {
        router.showKhlAccountBinding(new AccountBindingArgs(R.string.settings_title, false));
    }

    /**
     * Any other value, such as 2, opens nothing.
     */
    private void navigateToBinding(int messageType) {

        // 0 — Yandex binding, 1 — KHL binding
        switch (messageType) {
            case 0:
                openYandexBinding();
                break;
            case 1:
                openKhlBinding();
                break;
        }
    }

    // ====================================================================
    // Public
    // ====================================================================

    @Override
    public void start() {
        // Called again after stop, this subscribes anew, because replace swaps in the fresh
        // subscription.
        subscribe();
    }

    @Override
    public void stop() {
        subscriptions.cancel();
        actionSubscriptions.cancel();
    }

    @Override
    public void onScreenResumed() {

        // Nothing opens when no common data or no customer is cached.
        final CommonData commonData = CommonDataStorage.getCachedCommonData();
        final Customer customer = commonData == null ? null : commonData.getCustomer();

        if (customer != null) {
            final String countryCode = commonData.getCountry();
            int index = model.getCustomerIndex(countryCode, customer);
            navigateToBinding(index);
        }
    }

    @Override
    public void onRetryClick() {
        view.showLogoutError();
    }

    @Override
    public void onDialogDismissed() {
        view.dismissDialog();
    }

    // ====================================================================
    // Внутренние
    // ====================================================================

    @Override
    public void onCancelClick() {

        // A ready device ID starts the logout at once. Otherwise the permissions dialog asks the
        // user to grant access first.
        final Subscription disposable = model.getCustomers()
                .observeOn(SchedulerTransformers.mainScheduler())
                .subscribe(this::handleDeleteConfirmation, ErrorLogger::onError);

        actionSubscriptions.replace(disposable);
    }

    @Override
    public void onLogoutClick() {
        // Both this and onRefresh start the same logout action. onRefresh is reached once the
        // fragment has a new device ID.
        model.saveLogoutState();
    }

    @Override
    public void onRefresh() {
        model.saveLogoutState();
    }

    @Override
    public void onCustomerSelected() {
        // hideContent requests a device ID. The fragment then calls onRefresh, which starts the
        // logout.
        view.hideContent();
    }

    @Override
    public void onBackClick() {

        // take(1) reads the current value of each stream. A data error resubscribes the data, and
        // a logout error resets the action. Other states are filtered out and do nothing.
        final Subscription customerDisposable = model.getRefreshCompletable()
                .take(1)
                .filter(AuthLogoutPresenter::isEmptyState)
                .observeOn(SchedulerTransformers.mainScheduler())
                .subscribe(this::onDataRefresh, ErrorLogger::onError);

        final Subscription disposable = model.getLogoutCompletable()
                .take(1)
                .filter(AuthLogoutPresenter::isActionComplete)
                .observeOn(SchedulerTransformers.mainScheduler())
                .subscribe(this::onActionStarted, ErrorLogger::onError);

        // One composite holds both checks, so a later action subscription cancels them together.
        actionSubscriptions.replace((new CompositeSubscription(customerDisposable, disposable)));
    }

    @Override
    public void onErrorDismissed() {
        router.showProfile();
    }

    private void onDataRefresh(DataNotification ignored) {
        model.clearCustomerData();
    }

    private void onActionStarted(ActionStatus ignored) {
        model.clearSession();
    }

    /**
     * true means a device ID is available, so the logout starts. false shows the dialog that asks
     * for permissions first.
     */
    private void handleDeleteConfirmation(boolean hasProfiles) {

        if (hasProfiles) {
            model.saveLogoutState();
        } else {
            view.showLogoutSuccess();
        }
    }

    // ====================================================================
    // Хелпер
    // ====================================================================

    private static Boolean isEmptyState(DataNotification given) {
        // Despite the name, this matches TYPE_ERROR, which render treats as an error.
        return given.getType() == DataNotification.TYPE_ERROR;
    }

    private static final class LogoutState {

        final DataNotification notification;
        final ActionStatus status;

        public LogoutState(DataNotification notification, ActionStatus status) {

            this.notification = notification;
            this.status = status;
        }
    }

    private static Boolean isActionComplete(ActionStatus given) {
        // STATE_ERROR is the one render treats as a failed logout.
        return given.getState() == ActionStatus.STATE_ERROR;
    }
}
