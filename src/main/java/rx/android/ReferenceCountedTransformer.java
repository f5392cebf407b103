package rx.android;

import hm.a_2;

import java.util.concurrent.atomic.AtomicInteger;

public class ReferenceCountedTransformer implements ym.f_2.c_2 {

  private final a_2 onFirstSubscribe;
  private final a_2 onLastUnsubscribe;
  private final AtomicInteger counter = new AtomicInteger(0);

  public ReferenceCountedTransformer(a_2 onFirstSubscribe) {
    this.onFirstSubscribe = onFirstSubscribe;
    this.onLastUnsubscribe = null;
  }

  public ReferenceCountedTransformer(
      a_2 onFirstSubscribe,
      a_2 onLastUnsubscribe
  ) {
    this.onFirstSubscribe = onFirstSubscribe;
    this.onLastUnsubscribe = onLastUnsubscribe;
  }

  private void retain() {
    // Only the 0 to 1 transition runs onFirstSubscribe, and the callback may be null.
    if (counter.getAndIncrement() == 0 && onFirstSubscribe != null) {
      onFirstSubscribe.run();
    }
  }

  private void release() {
    // Only the 1 to 0 transition runs onLastUnsubscribe, which the one-argument constructor leaves
    // null.
    if (counter.decrementAndGet() == 0 && onLastUnsubscribe != null) {
      onLastUnsubscribe.run();
    }
  }

  @Override
  public ym.f_2 d(Object o) {
    // One counter is shared by every stream this transforms, so the callbacks track all
    // subscribers together.
    return ((ym.f_2)o)
        .O(this::retain)
        .Q(this::release);
  }

  public ym.f_2.c_2 asTransformer(){
    return this;
  }
}
