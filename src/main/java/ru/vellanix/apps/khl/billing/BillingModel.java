/*
 * Coordinates the billing screen's state through three BehaviorRelays that the UI observes:
 * service progress, a list of info messages, and subscription-change events. A single settings
 * request is shared, and it supplies messages, transactions and transaction types. The constructor
 * hands the shared servicesState relay to the payment, purchase and subscription-checker
 * collaborators, restores their saved bundles, and registers on the event bus. start loads the
 * messages once, destroy unregisters and cancels that load, and each purchase path clears the
 * pending work of the other two collaborators before delegating.
 */
package ru.vellanix.apps.khl.billing;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import com.android.billingclient.api.SkuDetails;

import app.content.ContentSource;

import com.jakewharton.rxrelay.BehaviorRelay;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import payments.ConfirmationResult;
import payments.TokenizationOperationResult;

import app.push.TokenRegistrationScheduler;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.BillingMessage;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.PaymentService;
import ru.vellanix.apps.khl.model.Purchases;
import ru.vellanix.apps.khl.model.SubscriptionChangeMessage;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.subscriptions.CompositeSubscription;
import rx.android.ErrorLogger;

import rx.Subscription;
import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Completable;

final class BillingModel implements BillingModelApi, SavedStateRegistry.SavedStateProvider {
  /**
   * Each relay starts with a value, so a new subscriber gets a state at once.
   */
  private final BehaviorRelay<ViewState> servicesState = BehaviorRelay.create(ViewState.idle());
  private final BehaviorRelay<BillingMessagesData> transactionsState = BehaviorRelay.create(BillingMessagesData.empty());
  private final BehaviorRelay<SubscriptionEvent> subscriptionState = BehaviorRelay.create(SubscriptionEvent.none());

  private final PurchaseInteractor billingManager;
  private final PurchaseController paymentManager;
  private final KhlApi api;
  private final Observable purchasesObservable;

  private final PlusSubscriptionChecker historyManager;
  private final ContentSource dataProvider;
  private final TokenRegistrationScheduler reporter;
  private final CompositeSubscription disposables = new CompositeSubscription();
  private final CompositeSubscription purchaseDisposables = new CompositeSubscription();

  private boolean firstStart = true;

  public BillingModel(PurchaseInteractor billingManager, PurchaseController paymentManager, PlusSubscriptionChecker historyManager,
                      KhlApi api, ContentSource dataProvider, TokenRegistrationScheduler reporter, Bundle state) {
    this.billingManager = billingManager;
    this.paymentManager = paymentManager;
    this.historyManager = historyManager;
    this.api = api;
    this.dataProvider = dataProvider;
    this.reporter = reporter;

    // replay(1).refCount shares one fetchSettingsAsync call among subscribers that overlap and
    // replays its result to them; every first() below reads from it.
    purchasesObservable = api
        .fetchSettingsAsync()
        .subscribeOn(Schedulers.io())
        .toObservable()
        .replay(1)
        .refCount();

    // The bundle keys must match those written in saveState.
    paymentManager.attach(servicesState, state == null ? null : state.getBundle("ykhs"));
    billingManager.attachSource(observeResults(), servicesState);
    historyManager.attach(servicesState, state == null ? null : state.getBundle("yndxhs"));

    // Needed so that onAuthorization receives events; destroy undoes it.
    EventBus.register(this);
  }

  private Observable createCommonDataObservable() {
    // Emits true when any alternative service has the id "yookassa". Errors become false, and
    // distinctUntilChanged drops repeated values.
    return dataProvider
        .load(false)
        .map(data -> checkAlternativePayments(data))
        .onErrorReturn(error -> falseOnError(error))
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread());
  }

  private Single createPurchaseInfoObservable() {
    return purchasesObservable
        .first()
        .toSingle()
        .map(p -> ((Purchases) p).getInfoMessages());
  }

  private boolean isYookassaPayment(PaymentService s) {
    return isProductOwned(s.getId());
  }

  private Boolean checkAlternativePayments(CommonData data) {
    return ListUtils.containsMatch(data.getAlternativePaymentServices(), s -> isYookassaPayment(s));
  }

  private static Boolean falseOnError(Throwable error) {
    return false;
  }

  @Override
  public void start() {
    billingManager.start();
    // billingManager starts on every call, but the initial message load runs only on the first
    // call.
    if (firstStart) {
      firstStart = false;
      loadInitialData();
    }
  }

  @Override
  public void stop() {

  }

  @Override
  public void destroy() {
    EventBus.unregister(this);
    billingManager.reset();
    // After this, loadInitialData returns early. purchaseDisposables is not touched here.
    disposables.unsubscribe();
  }

  private static void postEmptyEvent() {
    EventBus.post(new TransactionEvent(null, null));
  }

  private static boolean isSameTransaction(int transactionId, BillingMessage m) {
    return m.getTransactionId() == transactionId;
  }

  private static SubscriptionEvent createSubscriptionState(int what, SubscriptionChangeMessage message) {
    return SubscriptionEvent.changed(what, message);
  }

  private static SubscriptionEvent createErrorState(int what, Throwable error) {
    return SubscriptionEvent.error(what, error);
  }

  private void loadInitialData() {
    if (disposables.isUnsubscribed()) {
      return;
    }
    // An error is turned into an ofError state instead of ending the relay. The first() request
    // yields one value, which is then delivered on the main thread.
    Subscription subscription = createPurchaseInfoObservable()
        .map(messages -> BillingMessagesData.ofMessages((List) messages))
        .onErrorReturn(error -> BillingMessagesData.ofError((Throwable) error))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(transactionsState, error -> ErrorLogger.onError((Throwable) error));
    disposables.add(subscription);
  }

  private void refreshTransactions(int transactionId, SubscriptionEvent event) {
    removeMessages(transactionsState, transactionId);
  }

  // An available alternative payment service always enables both options.
  private static BillingAvailability mergeState(BillingAvailability input, boolean buttonVisible) {
    return buttonVisible ? new BillingAvailability(true, true) : input;
  }

  private void loadSubscriptionChange(Single source, int what, int transactionId) {
    if (purchaseDisposables.isUnsubscribed()) {
      return;
    }
    // The withCount event for the given code is pushed before the request starts. The callers pass
    // 1 for a team change, 2 for a rejection and 3 for a days transfer.
    subscriptionState.call(SubscriptionEvent.withCount(what));
    Subscription subscription = source
        .subscribeOn(Schedulers.io())
        .map(message -> createSubscriptionState(what, (SubscriptionChangeMessage) message))
        .doOnSuccess(event -> refreshTransactions(transactionId, (SubscriptionEvent) event))
        .onErrorReturn(error -> createErrorState(what, (Throwable) error))
        .subscribe(subscriptionState, error -> ErrorLogger.onError((Throwable) error));
    purchaseDisposables.add(subscription);
  }

  // Drops the messages of the given transaction from a successfully loaded list.
  private static void removeMessages(BehaviorRelay<BillingMessagesData> relay, int transactionId) {
    BillingMessagesData state = relay.getValue();
    if (state.getBillingMessages() == null || state.getError() != null) {
      return;
    }
    // Copies the list so the old state's list is left untouched. For example, with message
    // transaction ids 4, 9, 4 and transactionId 4, the relay receives a list holding only the
    // message with id 9.
    List<BillingMessage> messages = new ArrayList<>(state.getBillingMessages());
    ListUtils.removeIf(messages, m -> isSameTransaction(transactionId, m));
    relay.call(BillingMessagesData.ofMessages(messages));
  }

  @Override
  public Observable observeProgress() {
    // onBackpressureLatest keeps only the newest state when a subscriber falls behind.
    return servicesState.onBackpressureLatest();
  }

  @Override
  public Observable observeButton1() {
    return transactionsState.onBackpressureLatest();
  }

  @Override
  public Observable observeButton2() {
    // combineLatest emits nothing until both billingManager's actions and the common-data flag
    // have emitted.
    return Observable.combineLatest(billingManager.observeActions(), createCommonDataObservable(),
        (state, visible) -> mergeState((BillingAvailability) state, (Boolean) visible));
  }

  @Override
  public Observable observeCancelable() {
    return paymentManager.observePaymentRequests();
  }

  @Override
  public Observable observeTitle() {
    return subscriptionState.onBackpressureLatest();
  }

  @Override
  public Observable observeText() {
    return billingManager.observeState();
  }

  @Override
  public Observable observeMessage() {
    return paymentManager.observeTokenRequests();
  }

  @Override
  public Completable consumeTransaction(int transactionId) {
    // Once the call completes, a TransactionEvent with null fields is posted on the main thread.
    return api
        .fetchByIndex(transactionId)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnCompleted(() -> postEmptyEvent());
  }

  @Override
  public boolean handleMessage(BillingMessage m) {
    return m.getType() == BillingMessage.Type.CHANGE_TEAM;
  }

  @Override
  public void dispose() {
    // Reloads the message list into transactionsState, unless destroy has already run.
    loadInitialData();
  }

  @Override
  public void hideProgress() {
    reporter.register();
    reporter.unregister();
    billingManager.retryPending();
    paymentManager.resumePending();
  }

  @Override
  public void showProgress() {
    billingManager.loadPurchases();
  }

  @Override
  public void showProduct(ConfirmationResult confirmationResult) {
    paymentManager.onPaymentResult(confirmationResult);
  }

  @Override
  public void showPurchase(TokenizationOperationResult tokenizationResult) {
    paymentManager.onTokenizationResult(tokenizationResult);
  }

  @Override
  public void showDialog(int oldTeamId, int newTeamId) {
    // The old team id doubles as the transaction id whose messages are removed on success.
    loadSubscriptionChange(api.reportTeamChanged(oldTeamId, newTeamId), 1, oldTeamId);
  }

  @Override
  public void showErrorMessage(int transactionId) {
    loadSubscriptionChange(api.reportChangeRejected(transactionId), 2, transactionId);
  }

  @Override
  public void showMessageRes(int transactionId) {
    loadSubscriptionChange(api.reportDaysTransfer(transactionId), 3, transactionId);
  }

  @Override
  public void restorePurchases() {
    subscriptionState.call(SubscriptionEvent.none());
  }

  @Override
  public void recordTransaction(TransactionType type, Integer indexId, String tokenId, Integer transactionId) {
    // Clears the purchase and subscription-check pending work so that only the payment flow stays
    // active.
    billingManager.clearPendingPurchase();
    historyManager.cancelPending();
    paymentManager.purchase(type, indexId, tokenId, transactionId);
  }

  @Override
  public void launchPurchase(SkuDetails skuDetails, Integer oldTeamId, Integer transactionId) {
    paymentManager.dropPending();
    historyManager.cancelPending();
    billingManager.purchase(skuDetails, oldTeamId, transactionId);
  }

  @Override
  public void setSelectedPeriod(Integer transactionId) {
    billingManager.clearPendingPurchase();
    paymentManager.dropPending();
    historyManager.onRetry(transactionId);
  }

  @Override
  public Single queryProducts(List skuList) {
    return billingManager.queryPurchases(skuList);
  }

  @Override
  public Bundle saveState() {
    Bundle state = new Bundle();
    state.putBundle("ykhs", paymentManager.saveState());
    state.putBundle("yndxhs", historyManager.saveState());
    return state;
  }

  @Override
  public boolean isProductOwned(String id) {
    // Only the exact id "yookassa" matches, and a null id gives false.
    return "yookassa".equals(id);
  }

  @Override
  public Single observeResults() {
    // The constructor passes this Single to billingManager as its source of transactions.
    return purchasesObservable
        .first()
        .toSingle()
        .map(p -> ((Purchases) p).getTransactions());
  }

  @Override
  public Single observeSkuDetails() {
    return purchasesObservable
        .first()
        .toSingle()
        .map(p -> ((Purchases) p).getTransactionTypes());
  }

  @Subscribe
  public void onAuthorization(BillingSentinel sentinel) {
    // Triggered by a BillingSentinel posted on the event bus, and resumes the payment and
    // subscription-check work that was left waiting.
    paymentManager.retryPending();
    historyManager.resumeCheck();
  }
}
