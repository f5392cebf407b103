package ru.vellanix.apps.khl.billing;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import com.android.billingclient.api.SkuDetails;

import app.content.ContentSource;

import ec.BehaviorRelay;

import hc.Subscribe;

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

import rx.DisposableBag;
import rx.ErrorLogger;

import ym.Disposable;
import ym.f_2;
import ym.j_2;

/**
 * Billing screen model: keeps view state in relays and hands its payment helpers' state to the
 * saved-state registry.
 */
final class BillingModel implements BillingModelApi, SavedStateRegistry.SavedStateProvider {
  private final BehaviorRelay<ViewState> servicesState = BehaviorRelay.createDefault(ViewState.idle());
  private final BehaviorRelay<BillingMessagesData> transactionsState = BehaviorRelay.createDefault(BillingMessagesData.empty());
  private final BehaviorRelay<SubscriptionEvent> subscriptionState = BehaviorRelay.createDefault(SubscriptionEvent.none());

  private final PurchaseInteractor billingManager;
  private final PurchaseController paymentManager;
  private final KhlApi api;
  private final f_2 purchasesObservable;

  private final PlusSubscriptionChecker historyManager;
  private final ContentSource dataProvider;
  private final TokenRegistrationScheduler reporter;
  private final DisposableBag disposables = new DisposableBag();
  private final DisposableBag purchaseDisposables = new DisposableBag();

  private boolean firstStart = true;

  public BillingModel(PurchaseInteractor billingManager, PurchaseController paymentManager, PlusSubscriptionChecker historyManager,
                      KhlApi api, ContentSource dataProvider, TokenRegistrationScheduler reporter, Bundle state) {
    this.billingManager = billingManager;
    this.paymentManager = paymentManager;
    this.historyManager = historyManager;
    this.api = api;
    this.dataProvider = dataProvider;
    this.reporter = reporter;

    // One settings request shared by all derived streams; C0(1) with r1() replays the single
    // result to later subscribers.
    purchasesObservable = api
        .fetchSettingsAsync()
        .A(mn.a_2.d())
        .G()
        .C0(1)
        .r1();

    // The keys must match those written in saveState, or restored state is lost.
    paymentManager.attach(servicesState, state == null ? null : state.getBundle("ykhs"));
    billingManager.attachSource(observeResults(), servicesState);
    historyManager.attach(servicesState, state == null ? null : state.getBundle("yndxhs"));

    EventBus.register(this);
  }

  /**
   * Any load error yields false, so the alternative-payment option stays hidden instead of failing
   * the stream.
   */
  private f_2 createCommonDataObservable() {
    return dataProvider
        .load(false)
        .k0(data -> checkAlternativePayments((CommonData) data))
        .x0(error -> falseOnError((Throwable) error))
        .I()
        .q0(an.a_2.b());
  }

  private j_2 createPurchaseInfoObservable() {
    return purchasesObservable
        .U()
        .k1()
        .q(p -> ((Purchases) p).getInfoMessages());
  }

  private boolean isYookassaPayment(PaymentService s) {
    return isProductOwned(s.getId());
  }

  private Boolean checkAlternativePayments(CommonData data) {
    return ListUtils.containsMatch(data.getAlternativePaymentServices(), s -> isYookassaPayment((PaymentService) s));
  }

  private static Boolean falseOnError(Throwable error) {
    return false;
  }

  @Override
  public void start() {
    billingManager.start();
    // Initial messages load once per model; later starts only restart the billing manager.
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
    disposables.dispose();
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
    // After destroy the bag is disposed and new subscriptions would leak, so loading stops.
    if (disposables.isDisposed()) {
      return;
    }
    Disposable subscription = createPurchaseInfoObservable()
        .q(messages -> BillingMessagesData.ofMessages((List) messages))
        .u(error -> BillingMessagesData.ofError((Throwable) error))
        .s(an.a_2.b())
        .y(transactionsState, error -> ErrorLogger.log((Throwable) error));
    disposables.add(subscription);
  }

  /**
   * The event itself is unused; a completed change only clears that transaction's messages.
   */
  private void refreshTransactions(int transactionId, SubscriptionEvent event) {
    removeMessages(transactionsState, transactionId);
  }

  // An available alternative payment service always enables both options.
  private static PaymentAvailability mergeState(PaymentAvailability input, boolean buttonVisible) {
    return buttonVisible ? new PaymentAvailability(true, true) : input;
  }

  /**
   * what tags the change kind: 1 team change, 2 rejection, 3 days transfer.
   */
  private void loadSubscriptionChange(j_2 source, int what, int transactionId) {
    if (purchaseDisposables.isDisposed()) {
      return;
    }
    // Publishes a pending state before the request so the view can show progress.
    subscriptionState.d(SubscriptionEvent.withCount(what));
    Disposable subscription = source
        .A(mn.a_2.d())
        .q(message -> createSubscriptionState(what, (SubscriptionChangeMessage) message))
        .h(event -> refreshTransactions(transactionId, (SubscriptionEvent) event))
        .u(error -> createErrorState(what, (Throwable) error))
        .y(subscriptionState, error -> ErrorLogger.log((Throwable) error));
    purchaseDisposables.add(subscription);
  }

  // Drops the messages of the given transaction from a successfully loaded list.
  private static void removeMessages(BehaviorRelay<BillingMessagesData> relay, int transactionId) {
    BillingMessagesData state = relay.t1();
    // Leaves error or not-yet-loaded states untouched, so a failure is never replaced by an empty
    // list.
    if (state.getBillingMessages() == null || state.getError() != null) {
      return;
    }
    // Copies before removing so the list held by the current state is never mutated.
    List<BillingMessage> messages = new ArrayList<>(state.getBillingMessages());
    ListUtils.removeIf(messages, m -> isSameTransaction(transactionId, (BillingMessage) m));
    relay.d(BillingMessagesData.ofMessages(messages));
  }

  @Override
  public f_2 observeProgress() {
    return servicesState.u0();
  }

  @Override
  public f_2 observeButton1() {
    return transactionsState.u0();
  }

  @Override
  public f_2 observeButton2() {
    return f_2.k(billingManager.observeActions(), createCommonDataObservable(),
        (state, visible) -> mergeState((PaymentAvailability) state, (Boolean) visible));
  }

  @Override
  public f_2 observeCancelable() {
    return paymentManager.observePaymentRequests();
  }

  @Override
  public f_2 observeTitle() {
    return subscriptionState.u0();
  }

  @Override
  public f_2 observeText() {
    return billingManager.observeState();
  }

  @Override
  public f_2 observeMessage() {
    return paymentManager.observeTokenRequests();
  }

  /**
   * On success posts an empty TransactionEvent so listeners refresh.
   */
  @Override
  public ym.a_2 consumeTransaction(int transactionId) {
    return api
        .fetchByIndex(transactionId)
        .v(an.a_2.b())
        .l(() -> postEmptyEvent());
  }

  @Override
  public boolean handleMessage(BillingMessage m) {
    return m.getType() == BillingMessage.Type.CHANGE_TEAM;
  }

  @Override
  public void reloadMessages() {
    loadInitialData();
  }

  /**
   * Resumes work paused while progress was shown: token registration first, then pending billing
   * and payment flows.
   */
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
    subscriptionState.d(SubscriptionEvent.none());
  }

  @Override
  public void recordTransaction(TransactionType type, Integer indexId, String tokenId, Integer transactionId) {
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
  public j_2 queryProducts(List<String> skuList) {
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
    return "yookassa".equals(id);
  }

  @Override
  public j_2 observeResults() {
    return purchasesObservable
        .U()
        .k1()
        .q(p -> ((Purchases) p).getTransactions());
  }

  @Override
  public j_2 observeSkuDetails() {
    return purchasesObservable
        .U()
        .k1()
        .q(p -> ((Purchases) p).getTransactionTypes());
  }

  @Subscribe
  public void onAuthorization(BillingSentinel sentinel) {
    paymentManager.retryPending();
    historyManager.resumeCheck();
  }
}
