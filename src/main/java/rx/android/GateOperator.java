/*
 * Holds a Single's result back until a Boolean gate observable emits true, then delivers it once
 * to the child. The gate is subscribed before the upstream, so a gate that replays its current
 * state on subscribe sets gateOpen first. Results that arrive while the gate is closed are stored,
 * and the gate callback delivers them when the gate next emits true.
 */
package rx.android;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import rx.subscriptions.CompositeSubscription;
import rx.SingleSubscriber;
import rx.plugins.RxJavaHooks;
import rx.Single;
import rx.Observable;

abstract class GateOperator {

  static Single gateUntil(Single upstream, Observable gate) {
    return Single.create((Single.OnSubscribe) o -> {
      SingleSubscriber down = (SingleSubscriber) o;
      AtomicBoolean finished = new AtomicBoolean();
      AtomicReference lastValue = new AtomicReference();
      AtomicReference lastError = new AtomicReference();
      // Starts closed: until the gate emits true, every result is held rather than delivered.
      AtomicBoolean gateOpen = new AtomicBoolean(false);
      CompositeSubscription composite = new CompositeSubscription();

      // Tie the composite to the child and stop if the child is already unsubscribed.
      down.add(composite);
      if (composite.isUnsubscribed()) {
        return;
      }

      // track the gate; once it opens, emit any held value or error
      composite.add(gate.subscribe(state -> {
        Boolean open = (Boolean) state;
        gateOpen.set(open);
        if (open) {
          Object late = lastValue.get();
          Throwable failed = (Throwable)lastError.get();
          // Example: the gate emits false, and the upstream succeeds with 5, which is stored; the
          // gate then emits true, so 5 is passed to onSuccess here.
          if (late != null || failed != null) {
            // finished guards the single delivery and is shared with the upstream subscriber's
            // callbacks.
            if (finished.compareAndSet(false, true)) {
              if (failed != null) {
                down.onError(failed);
              } else {
                down.onSuccess(late);
              }
            }
          }
        }
      }));
      if (composite.isUnsubscribed()) {
        return;
      }

      SingleSubscriber l = new SingleSubscriber() {
        @Override
        public void onSuccess(Object value) {
          if (gateOpen.get()) {
            if (finished.compareAndSet(false, true)) {
              down.onSuccess(value);
            }
          } else {
            lastValue.set(value);
          }
        }

        @Override
        public void onError(Throwable e) {
          if (gateOpen.get()) {
            if (finished.compareAndSet(false, true)) {
              down.onError(e);
            } else {
              // An error that arrives after the one delivery goes to RxJavaHooks.onError instead of the
              // child.
              RxJavaHooks.onError(e);
            }
          } else {
            lastError.set(e);
          }
        }
      };
      composite.add(l);

      // Both the gate subscription and the inner subscriber sit in the composite, so a child
      // unsubscribe cancels both.
      if (composite.isUnsubscribed()) {
        return;
      }

      upstream.subscribe(l);

    });
  }
}
