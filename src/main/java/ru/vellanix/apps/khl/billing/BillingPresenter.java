/*
 * Drives the billing screen by joining the interactor's streams with view calls and navigation.
 * start makes five subscriptions: team-selector results, billing availability, a combined snapshot
 * of view states, subscription event and billing messages, payment parameters and confirmation
 * parameters. Two relays act as gates: snapshots are applied only while busySubject holds false,
 * and availability only while busySubject and purchasingSubject both hold false, so most handlers
 * work by opening or closing these gates. stop signals the lifecycle stop and ends the
 * availability and snapshot subscriptions, which the next start rebuilds. The team, payment and
 * product subscriptions last until destroy, and start skips them while they are still subscribed.
 */
package ru.vellanix.apps.khl.billing;

import rx.schedulers.Schedulers;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import auth.login.LoginOptions;

import ru.vellanix.apps.khl.utils.AndroidUtils;

import com.jakewharton.rxrelay.BehaviorRelay;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;
import rxutils.ViewLifecycle;

import navigation.Navigator;

import billing.ErrorCodeException;

import payments.ConfirmationParameters;
import payments.ConfirmationResult;
import payments.TokenizationOperationResult;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.model.ApiError;
import ru.vellanix.apps.khl.model.BillingMessage;
import ru.vellanix.apps.khl.model.SubscriptionChangeMessage;
import ru.vellanix.apps.khl.screens.accountbinding.khl.AccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.yandex.YandexBindingScreen;
import ru.vellanix.apps.khl.screens.subscription.teamselector.SubscriptionTeamSelectorResultBridge;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.screens.subscription.teamselector.SubscriptionTeamSelectorParameters;

import rx.Subscription;
import rx.Observable;
import rx.Single;
import rx.Observable;

import java.util.List;

final class BillingPresenter implements BillingPresenterApi {

    private final BillingView view;
    private final BillingModelApi interactor;
    private final MessageMaker errorMapper;
    private final Navigator router;
    private final SubscriptionTeamSelectorResultBridge teamSelector;

    /**
     * Each bag holds one subscription that replace swaps out; billing changes and presenter state
     * are cancelled in stop, while team changes, payment and purchase are cancelled only in
     * destroy.
     */
    @NonNull private final DisposableBag billingChangesDisposable = new DisposableBag();
    @NonNull private final DisposableBag presenterStateDisposable = new DisposableBag();
    @NonNull private final DisposableBag teamChangesDisposable = new DisposableBag();
    @NonNull private final DisposableBag paymentDisposable = new DisposableBag();
    @NonNull private final DisposableBag purchaseDisposable = new DisposableBag();

    /**
     * Last primary view state applied from a snapshot; onSnapshot compares each incoming snapshot
     * with it to decide whether anything changed.
     */
    @Nullable
    private ViewState primaryState;

    /**
     * Counterpart of primaryState for the snapshot's secondary state, stored by the same branches
     * of onSnapshot.
     */
    @Nullable
    private ViewState secondaryState;
    private BillingAvailability currentState;
    /**
     * First billing message of the last applied snapshot; the click handlers and team-selector
     * results refer to its transaction id, and null means there is no message to act on.
     */
    private BillingMessage lastMessage;
    private SubscriptionEvent subscriptionState;
    /**
     * Team id from the last non-EMPTY team-selector result; the dialog branch of onSubscribeClick
     * needs it, and an EMPTY result clears it.
     */
    private Integer pendingAmount;
    private boolean processing;
    /**
     * Starts false. true holds back snapshots, because subscribeSnapshot filters on its negation,
     * and it also closes the availability gate; resetState, onRetry and onTeamSelected set it back
     * to false.
     */
    private final BehaviorRelay<Boolean> busySubject = BehaviorRelay.create(false);
    /**
     * Starts false. setPurchasing makes it true, which closes the availability gate until
     * resetState or handleError sets it back to false.
     */
    private final BehaviorRelay<Boolean> purchasingSubject = BehaviorRelay.create(false);
    private ViewLifecycle lifecycle = new ViewLifecycle();

    public BillingPresenter(BillingView view,
                            BillingModelApi interactor,
                            MessageMaker errorMapper,
                            Navigator router,
                            SubscriptionTeamSelectorResultBridge teamSelector) {
        this.view = view;
        this.interactor = interactor;
        this.errorMapper = errorMapper;
        this.router = router;
        this.teamSelector = teamSelector;
    }

    @Override
    public void onBackPressed() {
        resetState();
        interactor.restorePurchases();
    }

    @Override
    public void onRetry() {
        // Only releases the busy gate, so the latest held snapshot reaches onSnapshot.
        busySubject.call(false);
    }

    @Override
    public void onPaymentCancelled() {
        interactor.showProgress();
    }

    @Override
    public void onSubscribeClick() {
        // The reset runs before any of the checks below, so every click reopens both gates even
        // when no action follows.
        resetState();
        BillingMessage message = lastMessage;
        SubscriptionEvent state = subscriptionState;
        if (state == null) {
            return;
        }
        // only an error state of the subscription carries a follow-up action
        if (state.getKind() != 2) {
            return;
        }
        if (message == null) {
            return;
        }
        // The event count picks the action: 2 shows the error message for the transaction, 1 opens
        // the dialog only while a team id is pending, and 3 shows the message resource; any other
        // count does nothing. For example, count 1 with transaction id 7 and pendingAmount 12
        // calls showDialog(7, 12).
        switch (state.getCount()) {
            case 2:
                interactor.showErrorMessage(message.getTransactionId());
                break;
            case 1:
                if (pendingAmount != null) {
                    interactor.showDialog(message.getTransactionId(), pendingAmount);
                }
                break;
            case 3: {
                interactor.showMessageRes(message.getTransactionId());
                break;
            }
        }
    }

    @Override
    public void onBuyClick() {
        BillingMessage value = lastMessage;
        if (value != null) {
            interactor.showMessageRes(value.getTransactionId());
        }
    }

    @Override
    public void onProductSelected(@NonNull ConfirmationResult confirmationResult) {
        interactor.showProduct(confirmationResult);
    }

    @Override
    public void onPlanChanged() {
        BillingMessage message = lastMessage;
        if (message != null) {
            busySubject.call(true);
            resetState();
            // The message's transaction id goes to the team selector; onTeamSelected later acts
            // only when the result's transaction type id equals the current message's id.
            router.showSubscriptionTeamSelector(new SubscriptionTeamSelectorParameters("", true, null, message.getTransactionId()));
        }
    }

    @Override
    public void onViewDetached() {
        BillingMessage message = lastMessage;
        if (message != null) {
            interactor.showErrorMessage(message.getTransactionId());
        }
    }

    @Override
    public void onPurchaseSelected(@NonNull TokenizationOperationResult tokenizationResult) {
        interactor.showPurchase(tokenizationResult);
    }

    @Override
    public void destroy() {
        // Only the subscriptions that outlive stop are cancelled here; the availability and
        // snapshot bags are cancelled in stop.
        teamChangesDisposable.cancel();
        paymentDisposable.cancel();
        purchaseDisposable.cancel();
    }

    @Override
    public void start() {
        // Starting the lifecycle first lets the stop events that follow lifecycle.stop() end the
        // inner streams built by payWithLifecycle.
        lifecycle.start();
        subscribeTeamChanges();
        subscribeBillingState();
        subscribeSnapshot();
        subscribePayments();
        subscribeProducts();
    }

    private void resetState() {
        // Both relays go to false, which reopens the snapshot and availability gates, and then the
        // payment sheet is shown.
        purchasingSubject.call(false);
        busySubject.call(false);
        view.showPaymentSheet();
    }

    private void subscribeProducts() {
        // Skipped when the subscription from an earlier start is still alive, because stop does
        // not cancel this bag.
        if (purchaseDisposable.isSubscribed()) return;
        Subscription disposable = interactor.observeMessage()
                .flatMap(this::payWithLifecycle)
                .subscribe(view::showStatus, ErrorLogger::onError);
        purchaseDisposable.replace(disposable);
    }

    private static Boolean isIdle(Pair<Boolean, Boolean> pair) {
        // True only when neither busy nor purchasing is set: (false, false) passes, while (true,
        // false) or (false, true) is dropped.
        return !pair.first && !pair.second;
    }

    private void subscribeBillingState() {
        Observable<Pair<Boolean, Boolean>> interactorState = Observable.combineLatest(
                busySubject, purchasingSubject, Pair::create)
                .filter(BillingPresenter::isIdle)
                .replay(1);

        // switchMap drops the gate stream tied to the previous availability whenever a new one
        // arrives, and keepState discards the gate's value, so only the availability itself
        // reaches onBillingStateChanged.
        Subscription subscription = interactor.observeButton2()
                .switchMap(state -> mapWithState(interactorState, state))
                .subscribe(this::onBillingStateChanged, ErrorLogger::onError);

        billingChangesDisposable.replace(subscription);
    }

    private void onBillingStateChanged(@NonNull BillingAvailability availability) {
        // Equal repeated availabilities are ignored, so the view changes only when the value
        // differs from currentState.
        if (!AndroidUtils.equalsNullSafe(currentState, availability)) {
            currentState = availability;
            // With in-app billing unsupported the error screen is shown; with in-apps but no
            // subscriptions showLoading is called; with both supported the method returns without
            // touching the busy gate. The first two cases set busy to true, which holds back
            // further snapshots.
            if (!availability.isInappsSupported()) {
                view.showErrorScreen();
            } else if (!availability.isSubscriptionsSupported()) {
                view.showLoading();
            } else {
                return;
            }
            busySubject.call(true);
        }
    }

    /**
     * Returns oldState and ignores newState, so the combined stream carries the availability
     * rather than the gate value.
     */
    private static BillingAvailability keepState(BillingAvailability oldState,
                                                 Object newState) {
        return oldState;
    }

    private static Observable<BillingAvailability> mapWithState(Observable<?> billingState,
                                                             BillingAvailability cc) {
        return billingState.map(status -> keepState(cc, status));
    }

    private static Boolean negate(Boolean value) {
        return !value;
    }

    private static Snapshot keepSnapshot(Snapshot state, Object cc) {
        return state;
    }

    /**
     * Used by subscribeSnapshot's switchMap: every emission of the busy gate delivers the captured
     * snapshot cc again.
     */
    private static Observable<Snapshot> mapWithSnapshot(Observable<?> billingState,
                                                      Snapshot cc) {
        return billingState.map(status -> keepSnapshot(cc, status));
    }

    private void subscribePayments() {
        if (paymentDisposable.isSubscribed()) return;
        Subscription disposable = interactor.observeCancelable()
                .flatMap(this::payWithLifecycle)
                .subscribe(view::startPayment, ErrorLogger::onError);
        paymentDisposable.replace(disposable);
    }

    private Observable<PaymentParameters> payWithLifecycle(@NonNull PaymentParameters value) {
        // Each value becomes a one-item stream that ends on the lifecycle's stop events, and
        // flatMap merges these streams into the view calls.
        return Observable.just(value)
                .takeUntil(lifecycle.stopEvents());
    }

    private Observable<ConfirmationParameters> payWithLifecycle(@NonNull ConfirmationParameters value) {
        return Observable.just(value)
                .takeUntil(lifecycle.stopEvents());
    }

    private void subscribeTeamChanges() {
        if (teamChangesDisposable.isSubscribed()) return;
        Subscription disposable = teamSelector.observe()
                .subscribeOn(Schedulers.io())
                .subscribe(this::onTeamSelected, ErrorLogger::onError);
        teamChangesDisposable.replace(disposable);
    }

    @Override
    public void stop() {
        // The lifecycle stop is signalled before the availability and snapshot subscriptions are
        // cancelled.
        lifecycle.stop();
        billingChangesDisposable.cancel();
        presenterStateDisposable.cancel();
    }

    private void onTeamSelected(@NonNull SubscriptionTeamSelectorResultBridge.Result result) {
        // An EMPTY result forgets both the pending team and the current message, so the handlers
        // that need lastMessage do nothing until a new snapshot supplies one.
        if (result == SubscriptionTeamSelectorResultBridge.Result.EMPTY) {
            pendingAmount = null;
            lastMessage = null;
            busySubject.call(false);
            return;
        }
        this.pendingAmount = result.getTeamId();
        // Releasing busy lets the latest held snapshot through.
        busySubject.call(false);
        int transactionTypeId = result.getTransactionTypeId();
        BillingMessage message = lastMessage;
        if (message != null) {
            // The dialog opens only when the result belongs to the current message. With
            // lastMessage id 7, a result with transaction type 7 and team 12 calls showDialog(7,
            // 12), while type 8 only records the team.
            if (message.getTransactionId() == transactionTypeId) {
                interactor.showDialog(transactionTypeId, result.getTeamId());
            }
        }
    }

    private void subscribeSnapshot() {
        // BehaviorRelay replays its current value, so a snapshot passes at once when busy is
        // already false and otherwise waits for the next false.
        Observable<Boolean> state = busySubject.filter(BillingPresenter::negate);
        Observable<ViewState> progress = interactor.observeProgress();
        // The four interactor streams fill Snapshot in constructor order: progress as primary
        // state, text as secondary state, title as subscription event and button1 as billing
        // messages. combineLatest emits only after each of them has emitted once.
        Subscription disposable = Observable.combineLatest(
                progress,
                interactor.observeText(),
                interactor.observeTitle(),
                interactor.observeButton1(),
                Snapshot::new
        ).switchMap(pair -> mapWithSnapshot(state, pair))
                .subscribeOn(Schedulers.io()).subscribe(this::onSnapshot, ErrorLogger::onError);
        presenterStateDisposable.replace(disposable);
    }

    /**
     * Snapshot fields are expected to be non-null, since getKind() is called on them without a
     * check. Snapshots come on the threads that change their parts (main and io): one arriving
     * while another thread applies one waits for it; one that applying a snapshot sets off on the
     * same thread is skipped.
     */
    private synchronized void onSnapshot(@NonNull Snapshot snapshot) {
        if (processing) return;
        processing = true;

        // The snapshot's values, held in the old-prefixed locals, are compared with the ones last
        // applied in the fields.
        ViewState oldPrimary = snapshot.primaryState;
        boolean isPrimaryChanged = !AndroidUtils.equalsNullSafe(oldPrimary, primaryState);
        int primaryKind = oldPrimary.getKind();

        ViewState oldSecondary = snapshot.secondaryState;
        boolean isSecondaryChanged = !AndroidUtils.equalsNullSafe(oldSecondary, secondaryState);
        int secondaryKind = oldSecondary.getKind();

        SubscriptionEvent oldSubscription = snapshot.subscriptionState;
        boolean isSubscriptionStateChanged = !AndroidUtils.equalsNullSafe(oldSubscription, subscriptionState);

        List<BillingMessage> messages = snapshot.messages.getBillingMessages();

        // Only the first billing message counts; a null or empty list gives null, which compares
        // equal to a null lastMessage.
        BillingMessage oldBillingMessage = messages == null || messages.isEmpty() ? null : messages.get(0);
        boolean isBillingMessageChanged = !AndroidUtils.equalsNullSafe(oldBillingMessage, lastMessage);

        // An in-progress state in either slot takes priority over errors. An error is handled only
        // when it is new, so a snapshot that repeats an error falls through to the final branch.
        if (isPrimaryChanged || isSecondaryChanged || isSubscriptionStateChanged || isBillingMessageChanged) {
            // view state kinds: 1 is in progress, 2 is an error
            if (primaryKind == 1 || secondaryKind == 1) {
                handleBothResults(oldPrimary, oldSecondary);
            } else if (primaryKind == 2 && isPrimaryChanged) {
                handlePrimaryError(oldPrimary);
            } else if (secondaryKind == 2 && isSecondaryChanged) {
                handleSecondaryError(oldSecondary);
            } else {
                // Only this branch stores every part of the snapshot; the earlier branches store
                // just the state they handle, so the other parts still count as changed next time.
                primaryState = oldPrimary;
                secondaryState = oldSecondary;
                subscriptionState = oldSubscription;

                // an idle subscription lets the pending billing message through
                if (oldSubscription.getKind() != 0) {
                    subscriptionState = oldSubscription;
                    handleSubscriptionState(subscriptionState);
                } else {
                    // Apart from an EMPTY team result, lastMessage changes only here, so it keeps
                    // its earlier value while the subscription event is not idle.
                    lastMessage = oldBillingMessage;
                    if (oldBillingMessage != null) {
                        showMessage(oldBillingMessage);
                    } else {
                        resetState();
                    }
                }
            }
        }

        processing = false;
    }

    private void openSupport() {
        router.openKinopoisk();
    }

    private void handleSecondaryError(ViewState oldSecondary) {
        secondaryState = oldSecondary;
        // showBackButton is false here and true for the primary slot; the flag only matters for
        // MissingUserIdException.
        handleError(oldSecondary.getError(), false);
    }

    private void handlePrimaryError(ViewState oldPrimary) {
        primaryState = oldPrimary;
        handleError(oldPrimary.getError(), true);
    }

    private void handleBothResults(ViewState oldPrimary, ViewState oldSecondary) {
        // Marking purchasing closes the availability gate, and only the slots that are in progress
        // are stored.
        setPurchasing(BillingView.PurchaseMode.PURSCHASE);
        if (oldPrimary.getKind() == 1) {
            primaryState = oldPrimary;
        }

        if (oldSecondary.getKind() == 1) {
            secondaryState = oldSecondary;
        }
    }

    private void handleSubscriptionState(@NonNull SubscriptionEvent state) {
        // onSnapshot sends an idle event to the message branch instead, so kind 0 arrives here
        // only from other callers; a kind outside 0 to 3 throws AssertionFailure.
        switch (state.getKind()) {
            case 0:
                resetState();
                return;
            case 1:
                setPurchasing(BillingView.PurchaseMode.UNSPECIFIED);
                return;
            case 2:
                Throwable error = state.getError();
                // Busy is set, so snapshots are held while the mapped error message is shown.
                busySubject.call(true);
                view.setEmail(errorMapper.makeMessage(error));
                return;
            case 3:
                SubscriptionChangeMessage message = state.getChange();
                view.showAlert(message.getTitle(), message.getMessage());
                return;
        }
        throw new AssertionFailure();
    }

    private void openAccountBinding(int variant) {
        // Variant 1 opens showKhlAccountBinding and 0 opens showYandexAccountBinding; any other
        // variant opens nothing.
        if (variant == 1) {
            router.showKhlAccountBinding(
                    new AccountBindingArgs(-1, true)
            );
            return;
        }
        if (variant == 0) {
            router.showYandexAccountBinding(
                    new YandexBindingScreen(-1));
        }
    }

    private void showAccountRequired() {
        LoginOptions viewModel = new LoginOptions(R.string.empty_string, true, false,
                new BackPressCloseListener());
        router.showAuthorization(viewModel);
    }

    private void showMessage(@NonNull BillingMessage message) {
        // The result of handleMessage decides whether the confirmation shows its call to action.
        boolean cta = interactor.handleMessage(message);
        String title = message.getTitle();
        String text = message.getMessage();
        view.showConfirmation(title, text, cta);
    }

    private void handleError(@NonNull Throwable error, boolean showBackButton) {
        // The four specific exceptions are checked first, and each resets both gates before
        // navigating; the remaining errors only clear purchasing and leave busy as it is.
        if (error instanceof MissingUserIdException) {
            resetState();
            view.setProgressVisible(showBackButton);
            return;
        }
        if (error instanceof MissingCustomerException) {
            resetState();
            showAccountRequired();
            return;
        }

        if (error instanceof ThereIsNoAccountBindingException) {
            resetState();
            openAccountBinding(((ThereIsNoAccountBindingException) error).getProposedBindingVariant());
            return;
        }

        if (error instanceof NoPlusSubscriptionException) {
            resetState();
            openSupport();
            return;
        }

        purchasingSubject.call(false);
        // The whole cause chain is searched, so an ApiError wrapped in another exception still has
        // its message shown; an empty message falls through to the checks below.
        ApiError apiError = AndroidUtils.findCause(error, ApiError.class);
        if (apiError != null && !TextUtils.isEmpty(apiError.getMessage())) {
            view.showPriceText(apiError.getMessage());
            return;
        }

        if (error instanceof ErrorCodeException) {
            ErrorCodeException exception = (ErrorCodeException) error;
            // Response code 2 hides the keyboard and 4 closes the screen; other codes end in
            // showSuccess, as other unmatched errors do.
            int code = exception.getResponseCode();
            if (code == 2) {
                view.hideKeyboard();
                return;
            }
            if (code == 4) {
                view.closeScreen();
                return;
            }
        } else if (error instanceof BillingException) {
            view.showPlans();
            return;
        }
        view.showSuccess();
    }

    private void setPurchasing(BillingView.PurchaseMode showSuccessScreen) {
        purchasingSubject.call(true);
        view.setPurchaseMode(showSuccessScreen);
    }

    /**
     * Immutable bundle of the four values combined in subscribeSnapshot and compared field by
     * field in onSnapshot.
     */
    private static final class Snapshot {
        final ViewState primaryState;
        final ViewState secondaryState;
        final SubscriptionEvent subscriptionState;
        final BillingMessagesData messages;

        public Snapshot(ViewState primaryState,
                        ViewState secondaryState,
                        SubscriptionEvent subscriptionState,
                        BillingMessagesData messages) {
            this.primaryState = primaryState;
            this.secondaryState = secondaryState;
            this.subscriptionState = subscriptionState;
            this.messages = messages;
        }
    }
}
