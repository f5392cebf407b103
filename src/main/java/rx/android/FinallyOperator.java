/*
 * Wraps a Single so that a given action runs at most once, on success, error or unsubscribe,
 * whichever comes first. transformerOf returns a transformer that builds the wrapper through
 * Single.create. Each subscription creates one flag that two objects share. A FinallySubscriber
 * forwards the result to the child and then runs the action, and an OnceAction is hooked to the
 * upstream's unsubscribe. Whichever of them flips the flag first runs the action.
 */
package rx.android;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.SingleSubscriber;
import rx.plugins.RxJavaHooks;
import rx.functions.Action0;
import rx.exceptions.Exceptions;
import rx.Single;

public final class FinallyOperator implements Single.OnSubscribe {
  final Single upstream;
  final Action0 action;

  static private Single wrap(Action0 action, Single upstream) {
    return Single.create(new FinallyOperator(upstream, action));
  }

  static public Single.Transformer transformerOf(Action0 action) {
    return o -> wrap(action, (Single)o);
  }

  public FinallyOperator(Single upstream, Action0 action) {
    this.upstream = upstream;
    this.action = action;
  }

  public void subscribe(SingleSubscriber child) {
    // There is one flag per subscription, so subscribing to the wrapped Single again runs the
    // action again.
    AtomicBoolean done = new AtomicBoolean(false);
    FinallySubscriber subscriber = new FinallySubscriber(child, action, done);
    // Adding the inner subscriber to the child makes a child unsubscribe reach the upstream, which
    // fires the OnceAction.
    child.add(subscriber);
    upstream
        .doOnUnsubscribe(new OnceAction(action, done))
        .subscribe(subscriber);
  }

  @Override
  public void call(Object o) {
    subscribe((SingleSubscriber) o);
  }

  @SuppressWarnings("deprecation")
  private static final class FinallySubscriber extends SingleSubscriber {
    final Action0 action;
    final SingleSubscriber child;
    final AtomicBoolean done;

    public FinallySubscriber(SingleSubscriber child, Action0 action, AtomicBoolean done) {
      this.child = child;
      this.action = action;
      this.done = done;
    }

    @Override
    public void onError(Throwable e) {
      // The finally block runs the action even if the child's onError throws.
      try {
        child.onError(e);
      } finally {
        runOnce();
      }
    }

    @Override
    public void onSuccess(Object next) {
      try {
        child.onSuccess(next);
      } finally {
        runOnce();
      }
    }

    void runOnce() {
      try {
        // With getAndSet, only the first of this method and OnceAction.call to flip the flag calls
        // the action.
        if(!done.getAndSet(true)) {
          action.call();
        }
      } catch (Throwable e) {
        // Errors from the action are not thrown on to the caller; they go to Exceptions.throwIfFatal and
        // RxJavaHooks.onError.
        Exceptions.throwIfFatal(e);
        RxJavaHooks.onError(e);
      }
    }

  }

  @SuppressWarnings("deprecation")
  private static class OnceAction implements Action0 {
    private final Action0 action;
    private final AtomicBoolean done;

    public OnceAction(Action0 action, AtomicBoolean done) {
      this.action = action;
      this.done = done;
    }

    @Override
    public void call() {
      if(!done.getAndSet(true)) {
        action.call();
      }
    }

  }

}
