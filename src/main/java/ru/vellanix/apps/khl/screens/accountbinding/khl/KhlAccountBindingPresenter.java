/*
 * Drives the account binding screen by combining a local error state with the interactor's status
 * stream and turning each pair into a view update or navigation. User actions reset the local
 * state and start credential binding, VK login or a data reload on AccountBindingModel. A
 * transaction event from the event bus closes the screen, but only while started. start and stop
 * pair the status subscription with the lifecycle, while the bus registration lasts until destroy.
 */
package ru.vellanix.apps.khl.screens.accountbinding.khl;

import ru.vellanix.apps.khl.helpers.vk.VkLoginEvent;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import com.squareup.otto.Subscribe;

import navigation.Navigator;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;

import result.BindingResult;

import ru.vellanix.apps.khl.billing.TransactionEvent;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.YandexPlusAvailability;
import ru.vellanix.apps.khl.screens.accountbinding.success.SuccessAccountBindingArgs;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.EventBus;

import rx.Observable;
import rx.Subscription;
import com.jakewharton.rxrelay.BehaviorRelay;

final class KhlAccountBindingPresenter implements AccountBindingPresenter {
    private final AccountBindingModel interactor;
    private final MessageMaker errorFormatter;
    private final AccountBindingView view;
    private boolean registered = false;
    private boolean transactionReceived = false;
    private final DisposableBag disposables = new DisposableBag();
    /**
     * Seeded empty so that combineLatest emits as soon as the interactor reports a status. Each
     * user action resets it to empty to clear a previous local error.
     */
    private final BehaviorRelay stateSubject = BehaviorRelay.create(BindingResult.empty());
    private final Navigator router;
    private AccountBindingArgs args;
    private boolean started;
    /**
     * Set while the VK auth picker is open so that repeat taps do not start a second login. render
     * clears it.
     */
    private boolean bindInProgress;

    public KhlAccountBindingPresenter(
            AccountBindingView view,
            AccountBindingModel accountBindingModel,
            MessageMaker errorFormatter,
            Navigator router,
            AccountBindingArgs args
    ) {
        this.view = view;
        this.interactor = accountBindingModel;
        this.errorFormatter = errorFormatter;
        this.router = router;
        this.args = args;
    }

    private void onCustomerLoaded(Customer customer) {
        interactor.reset();
        if (customer.getHasPlus() == YandexPlusAvailability.TRUE) {
            router.showYandexPlusAvailable(true);
        } else {
            router.openKinopoisk();
        }
    }

    /**
     * A local error takes priority over any status. Codes: 0 is the form, 1 and 4 show the
     * spinner, 2 shows the status's error, 3 opens the success screen, and 5 routes by Plus
     * availability. The method returns null only because combineLatest needs a value. An unknown
     * code throws inside the combiner, which ends the subscription through the error handler until
     * the next start.
     */
    private Void handleBindingResult(BindingResult result, AccountBindingStatus status) {
        Throwable error;
        if (!result.hasError()) {
            switch(status.getStatus()) {
                case 0:
                    view.setProgress(args.isShowSuccess());
                    return null;
                case 1:
                    view.finishScreen();
                    return null;
                case 2:
                    error = status.getError();
                    break;
                case 3:
                    showSuccess(status.getCustomer());
                    return null;
                case 4:
                    view.finishScreen();
                    return null;
                case 5:
                    onCustomerLoaded(status.getCustomer());
                    return null;
                default:
                    throw new AssertionFailure();
            }
        } else {
            error = result.getError();
        }

        showError(error);
        return null;
    }

    private void showSuccess(Customer customer) {
        interactor.reset();
        boolean hasPlus = customer.getHasPlus() == YandexPlusAvailability.TRUE;
        String promoPlus = customer.getPromoPlus();
        SuccessAccountBindingArgs successBindingArgs = new SuccessAccountBindingArgs(args.getMode(), promoPlus, hasPlus);
        this.router.showAccountBindingSuccess(true, successBindingArgs);
    }

    private void finishIfDone() {
        // A transaction that arrives while stopped is remembered and acted on at the next start.
        // Clearing the flag first makes one transaction close the screen once.
        if (this.started && this.transactionReceived) {
            this.transactionReceived = false;
            this.router.close();
        }
    }

    private void subscribeToBindingResults() {
        Subscription disposable = Observable.combineLatest(
                stateSubject,
                interactor.getState(),
                (bindingResult, status) -> handleBindingResult((BindingResult) bindingResult, (AccountBindingStatus) status)
        ).subscribe(
                value -> ErrorLogger.onNext(value),
                error -> ErrorLogger.onError((Throwable) error)
        );
        disposables.replace(disposable);
    }

    private void showError(Throwable error) {
        String message = errorFormatter.makeMessage(error);
        view.showFieldError(args.isShowSuccess(), message);
    }

    private void registerBus() {
        // The flag keeps EventBus registration balanced: start may run many times, but destroy
        // unregisters once.
        if (!registered) {
            registered = true;
            EventBus.register(this);
        }
    }

    private void unregisterBus() {
        if (registered) {
            registered = false;
            EventBus.unregister(this);
        }
    }

    @Override
    public void onSignInClick() {
        stateSubject.call(BindingResult.empty());
        // The email field's text was stored by setEmail through onPhoneChanged, and the password
        // field's text by setPhone through onEmailChanged.
        interactor.bindWithCredentials(interactor.getEmail(), interactor.getPhone());
    }

    @Override
    public void onVkClick() {
        // Bound to the fragment's recover button.
        router.openRestorePassword();
    }

    @Override
    public void onEmailChanged(String value) {
        interactor.setPhone(value);
    }

    @Override
    public void onPhoneChanged(String value) {
        interactor.setEmail(value);
    }

    @Override
    public void onContinueClick() {
        if (!bindInProgress) {
            bindInProgress = true;
            stateSubject.call(BindingResult.empty());
            view.showAuthMethods(interactor.getAuthMethods());
        }
    }

    @Override
    public void render(VkLoginEvent state) {
        // Cleared on every outcome, including a cancel, so the VK button works again.
        bindInProgress = false;
        // A success carries VK data to bind. Any other status except a cancel becomes a generic
        // local error.
        if (state.getStatus() == VkLoginEvent.STATUS_SUCCESS_AUTH) {
            interactor.bindWithVk(state.getAccessToken());
        } else if (state.getStatus() != VkLoginEvent.STATUS_AUTH_CANCELED) {
            // A bare Throwable carries no detail, so showError displays errorFormatter's message
            // for a generic error.
            stateSubject.call(new BindingResult(new Throwable()));
        }
    }

    @Override
    public void onRetryClick() {
        stateSubject.call(BindingResult.empty());
        interactor.loadCommonData();
    }

    @Override
    public void destroy() {
        unregisterBus();
    }

    @Subscribe
    public void onTransactionEvent(TransactionEvent transactionEvent) {
        // The bus stays registered after stop, so a transaction during a stopped period is kept
        // for the next start.
        transactionReceived = true;
        finishIfDone();
    }

    @Override
    public void start() {
        // started is set before finishIfDone so that a pending transaction closes the screen at
        // once. Only then are the status subscription and bus registration set up.
        started = true;
        finishIfDone();
        subscribeToBindingResults();
        registerBus();
    }

    @Override
    public void stop() {
        // Only the status subscription is cancelled. The bus stays registered until destroy.
        started = false;
        disposables.cancel();
    }
}
