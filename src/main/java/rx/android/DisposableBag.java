/*
 * Keeps at most one Subscription in an atomic slot; replacing or cancelling unsubscribes whatever
 * the slot held before, and isSubscribed checks the current one.
 */
package rx.android;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

final public class DisposableBag {
  private final AtomicReference<Subscription> subscription = new AtomicReference<>();

  public DisposableBag() {
  }

  public void cancel() {
    // getAndSet gives the old value to one caller only, so racing cancels unsubscribe it once.
    Subscription subscription = this.subscription.getAndSet(null);
    if (subscription != null)
      subscription.unsubscribe();
  }

  public boolean isSubscribed() {
    Subscription subscription = this.subscription.get();
    return subscription != null && !subscription.isUnsubscribed();
  }

  public void replace(Subscription subscription) {
    Subscription oldSubscription = this.subscription.getAndSet(subscription);
    if (oldSubscription != null)
      oldSubscription.unsubscribe();
  }
}
