package rx.schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import fn.j_2;
import fn.l_2;
import ln.c_2;
import ln.f_2;
import ln.g_2;
import ym.i_2;

public final class MainThreadScheduler {
    private static final AtomicReference<MainThreadScheduler> instance = new AtomicReference<>();

    private final i_2 computationScheduler;
    private final i_2 ioScheduler;
    private final i_2 newThreadScheduler;

    private MainThreadScheduler() {
        // Each scheduler comes from the hook when the hook returns a non-null one, otherwise from
        // g_2's default.
        g_2 hook = f_2.c().f();
        i_2 c = hook.g();
        if (c != null) {
            computationScheduler = c;
        } else {
            computationScheduler = g_2.a();
        }
        i_2 i = hook.i();
        if (i != null) {
            ioScheduler = i;
        } else {
            ioScheduler = g_2.c();
        }
        i_2 n = hook.j();
        if (n != null) {
            newThreadScheduler = n;
        } else {
            newThreadScheduler = g_2.e();
        }
    }

    /**
     * Lazy singleton without a lock. A thread that loses the compareAndSet discards its own
     * instance, so every caller gets the stored one.
     */
    private static MainThreadScheduler instance() {
        for (; ; ) {
            MainThreadScheduler s = instance.get();
            if (s != null) {
                return s;
            }
            s = new MainThreadScheduler();
            if (instance.compareAndSet(null, s)) {
                return s;
            }
            // Another thread won the race; release the schedulers created here.
            s.shutdown2();
        }
    }

    /**
     * Builds a new scheduler on each call, not tied to the singleton.
     */
    public static i_2 fromExecutor(Executor executor) {
        return new fn.c_2(executor);
    }

    public static i_2 computation() {
        return c_2.f(instance().computationScheduler);
    }

    public static i_2 io() {
        return c_2.k(instance().ioScheduler);
    }

    public static i_2 newThread() {
        return c_2.l(instance().newThreadScheduler);
    }

    public static i_2 trampoline() {
        // Returns l_2.a without creating the singleton.
        return l_2.a;
    }

    /**
     * Only schedulers of type j_2 are shut down; others are left as they are.
     */
    synchronized void shutdown2() {
        if (computationScheduler instanceof j_2) {
            ((j_2) computationScheduler).shutdown();
        }
        if (ioScheduler instanceof j_2) {
            ((j_2) ioScheduler).shutdown();
        }
        if (newThreadScheduler instanceof j_2) {
            ((j_2) newThreadScheduler).shutdown();
        }
    }
}
