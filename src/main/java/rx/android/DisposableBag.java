package rx.android;

import java.util.concurrent.atomic.AtomicReference;

import ym.n_2;

/**
 * Holds at most one subscription. Replacing it or cancelling unsubscribes the previous one.
 */
final public class DisposableBag {
  private final AtomicReference<n_2> subscription = new AtomicReference<>();

  public DisposableBag() {
  }

  public void cancel() {
    // getAndSet lets only one of several concurrent cancels see the subscription, so it is
    // unsubscribed once.
    n_2 subscription = this.subscription.getAndSet(null);
    if (subscription != null)
      subscription.i();
  }

  public boolean isSubscribed() {
    n_2 subscription = this.subscription.get();
    return subscription != null && !subscription.h();
  }

  /**
   * Passing null clears the slot and unsubscribes the old subscription, the same as cancel().
   */
  public void replace(n_2 subscription) {
    n_2 oldSubscription = this.subscription.getAndSet(subscription);
    if (oldSubscription != null)
      oldSubscription.i();
  }
}
