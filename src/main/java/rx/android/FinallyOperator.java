package rx.android;

import java.util.concurrent.atomic.AtomicBoolean;

import ym.l_2;

/**
 * Runs action at most once, on the first value or error sent to the child, or when upstream's
 * i(...) callback fires.
 */
public final class FinallyOperator implements ym.j_2.m_2 {
  final ym.j_2 upstream;
  final cn.a_2 action;

  static private ym.j_2 wrap(cn.a_2 action, ym.j_2 upstream) {
    return ym.j_2.c(new FinallyOperator(upstream, action));
  }

  static public ym.j_2.n_2 transformerOf(cn.a_2 action) {
    return o -> wrap(action, (ym.j_2)o);
  }

  public FinallyOperator(ym.j_2 upstream, cn.a_2 action) {
    this.upstream = upstream;
    this.action = action;
  }

  public void subscribe(l_2 child) {
    // One flag per subscription, shared by the subscriber and OnceAction, so the action runs once
    // even if both paths fire.
    AtomicBoolean done = new AtomicBoolean(false);
    FinallySubscriber subscriber = new FinallySubscriber(child, action, done);
    child.d(subscriber);
    upstream
        .i(new OnceAction(action, done))
        .z(subscriber);
  }

  @Override
  public void d(Object o) {
    subscribe((l_2) o);
  }

  @SuppressWarnings("deprecation")
  private static final class FinallySubscriber extends l_2 {
    final cn.a_2 action;
    final l_2 child;
    final AtomicBoolean done;

    public FinallySubscriber(l_2 child, cn.a_2 action, AtomicBoolean done) {
      this.child = child;
      this.action = action;
      this.done = done;
    }

    @Override
    public void a(Throwable e) {
      try {
        child.a(e);
      } finally {
        // finally still runs the action if the child throws.
        runOnce();
      }
    }

    @Override
    public void e(Object next) {
      try {
        child.e(next);
      } finally {
        // Also runs after the first value, not only on terminal events; later values find done
        // already set.
        runOnce();
      }
    }

    void runOnce() {
      try {
        if(!done.getAndSet(true)) {
          action.call();
        }
      } catch (Throwable e) {
        // Errors from the action are not thrown on to the caller; they go to bn.b_2.e and
        // ln.c_2.j.
        bn.b_2.e(e);
        ln.c_2.j(e);
      }
    }

  }

  @SuppressWarnings("deprecation")
  private static class OnceAction implements cn.a_2 {
    private final cn.a_2 action;
    private final AtomicBoolean done;

    public OnceAction(cn.a_2 action, AtomicBoolean done) {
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
