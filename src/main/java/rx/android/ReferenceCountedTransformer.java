/*
 * Counts active subscriptions across all Observables passed through this transformer. It runs one
 * action when the count goes from 0 to 1 and another when the count falls back to 0.
 */
package rx.android;

import ru.vellanix.apps.khl.utils.function.Action;

import java.util.concurrent.atomic.AtomicInteger;
import rx.Observable;

public class ReferenceCountedTransformer implements Observable.Transformer {

  private final Action onFirstSubscribe;
  private final Action onLastUnsubscribe;
  private final AtomicInteger counter = new AtomicInteger(0);

  public ReferenceCountedTransformer(Action onFirstSubscribe) {
    this.onFirstSubscribe = onFirstSubscribe;
    this.onLastUnsubscribe = null;
  }

  public ReferenceCountedTransformer(
      Action onFirstSubscribe,
      Action onLastUnsubscribe
  ) {
    this.onFirstSubscribe = onFirstSubscribe;
    this.onLastUnsubscribe = onLastUnsubscribe;
  }

  private void retain() {
    // Example: with two subscribers, the first sees 0 and runs onFirstSubscribe, and the second
    // sees 1 and does nothing.
    if (counter.getAndIncrement() == 0 && onFirstSubscribe != null) {
      onFirstSubscribe.run();
    }
  }

  private void release() {
    // Only the drop to 0 runs onLastUnsubscribe, which the one-argument constructor leaves null,
    // so then nothing runs.
    if (counter.decrementAndGet() == 0 && onLastUnsubscribe != null) {
      onLastUnsubscribe.run();
    }
  }

  @Override
  public Observable call(Object o) {
    return ((Observable)o)
        .doOnSubscribe(this::retain)
        .doOnUnsubscribe(this::release);
  }

  public Observable.Transformer asTransformer(){
    return this;
  }
}
