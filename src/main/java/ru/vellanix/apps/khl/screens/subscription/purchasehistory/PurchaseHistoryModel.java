/*
 * Fetches purchase data off the main thread and keeps the latest result in a relay that replays it
 * to each new subscriber. start fetches only when nothing is cached and no request is running, and
 * release always fetches again. Both results and failures are published as TransactionsData, with
 * either the list or the error set and the other null.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Purchases;

import rx.android.DisposableBag;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

final class PurchaseHistoryModel implements PurchaseHistoryLifecycleObserver {

  private final KhlApi api;
  /**
   * BehaviorRelay keeps the last emitted value, so a presenter that subscribes after a fetch has
   * finished still receives it.
   */
  private final BehaviorRelay stateSubject =
      BehaviorRelay.create();
  private DisposableBag subscriptions = new DisposableBag();

  PurchaseHistoryModel(KhlApi api) {
    this.api = api;
  }

  @Override
  public void start() {
    // hasValue covers a finished fetch and isSubscribed covers one still in flight; in either case
    // no new request is made.
    if (stateSubject.hasValue() || subscriptions.isSubscribed()) {
      return;
    }
    loadPurchases();
  }

  @Override
  public void stop() {}

  @Override
  public Observable getRouter() {
    // onBackpressureLatest drops intermediate states when the consumer lags and keeps only the
    // newest.
    return stateSubject.onBackpressureLatest();
  }

  @Override
  public void release() {
    loadPurchases();
  }

  private void loadPurchases() {
    Subscription disposable = api.fetchSettingsAsync()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(s -> publishPurchases(s),
            err -> publishError(err));
    subscriptions.replace(disposable);
  }

  private void publishError(Throwable err) {
    TransactionsData data = new TransactionsData(null, err);
    stateSubject.call(data);
  }

  private void publishPurchases(Purchases s) {
    // A missing transaction list becomes an empty list, so a successful fetch never publishes null
    // transactions, which the presenter would read as still loading.
    List transactions =
        s.getTransactions() == null ? Collections.emptyList() :
            s.getTransactions();
    List subscriptions =
        s.getTeams() == null ? Collections.emptyList() : s.getTeams();

    TransactionsData data = new TransactionsData(transactions, null);
    stateSubject.call(data);
  }
}
