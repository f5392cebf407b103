package rx.android;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import pn.b_2;
import ym.l_2;

abstract class GateOperator {

  /**
   * Holds upstream's latest value or error while the gate's last Boolean is false. Through the
   * finished flag, at most one item or error ever reaches down.
   */
  static ym.j_2 gateUntil(ym.j_2 upstream, ym.f_2 gate) {
    return ym.j_2.c((ym.j_2.m_2) o -> {
      l_2 down = (l_2) o;
      AtomicBoolean finished = new AtomicBoolean();
      AtomicReference lastValue = new AtomicReference();
      AtomicReference lastError = new AtomicReference();
      AtomicBoolean gateOpen = new AtomicBoolean(false);
      b_2 composite = new b_2();

      // Tie the composite to the child and stop if the child is already unsubscribed.
      down.d(composite);
      if (composite.h()) {
        return;
      }

      // track the gate; once it opens, emit any held value or error
      composite.a(gate.N0(state -> {
        Boolean open = (Boolean) state;
        // The gate can close again, which makes later values wait again, but finished blocks any
        // second delivery.
        gateOpen.set(open);
        if (open) {
          Object late = lastValue.get();
          Throwable failed = (Throwable)lastError.get();
          if (late != null || failed != null) {
            if (finished.compareAndSet(false, true)) {
              // When both an error and a value were held, the error wins.
              if (failed != null) {
                down.a(failed);
              } else {
                down.e(late);
              }
            }
          }
        }
      }));
      // Checked again after each add, since the child may unsubscribe in the meantime.
      if (composite.h()) {
        return;
      }

      l_2 l = new l_2() {
        @Override
        public void e(Object value) {
          if (gateOpen.get()) {
            if (finished.compareAndSet(false, true)) {
              down.e(value);
            }
          } else {
            // Only the most recent value is kept; a newer one overwrites any earlier held value.
            lastValue.set(value);
          }
        }

        @Override
        public void a(Throwable e) {
          if (gateOpen.get()) {
            if (finished.compareAndSet(false, true)) {
              down.a(e);
            } else {
              // An error that arrives after the one delivery goes to ln.c_2.j instead of the
              // child.
              ln.c_2.j(e);
            }
          } else {
            lastError.set(e);
          }
        }
      };
      composite.a(l);

      if (composite.h()) {
        return;
      }

      upstream.z(l);

    });
  }
}
