package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import ec.a_2;

import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Purchases;

import rx.android.DisposableBag;

import ym.n_2;

/**
 * Loads purchases and publishes them as TransactionsData through the stream returned by getRouter.
 */
final class PurchaseHistoryModel implements PurchaseHistoryLifecycleObserver {

  private final KhlApi api;
  private final a_2 stateSubject =
      a_2.q1();
  private DisposableBag subscriptions = new DisposableBag();

  PurchaseHistoryModel(KhlApi api) {
    this.api = api;
  }

  @Override
  public void start() {
    // Loads only when neither check holds, so a repeated start doesn't refetch while a load is
    // running.
    if (stateSubject.v1() || subscriptions.isSubscribed()) {
      return;
    }
    loadPurchases();
  }

  @Override
  public void stop() {}

  @Override
  public ym.f_2 getRouter() {
    return stateSubject.u0();
  }

  @Override
  public void release() {
    // Reloads unconditionally. The presenter's load, which the error retry calls, ends up here.
    loadPurchases();
  }

  private void loadPurchases() {
    n_2 disposable = api.fetchSettingsAsync()
        .A(mn.a_2.d())
        .s(an.a_2.b())
        .y(s -> publishPurchases((Purchases) s),
            err -> publishError((Throwable) err));
    subscriptions.replace(disposable);
  }

  private void publishError(Throwable err) {
    TransactionsData data = new TransactionsData(null, err);
    stateSubject.d(data);
  }

  private void publishPurchases(Purchases s) {
    // Null transactions become an empty list, because the presenter reads null transactions as
    // still loading.
    List transactions =
        s.getTransactions() == null ? Collections.emptyList() :
            s.getTransactions();
    List subscriptions =
        s.getTeams() == null ? Collections.emptyList() : s.getTeams();

    TransactionsData data = new TransactionsData(transactions, null);
    stateSubject.d(data);
  }
}
