/*
 * Lazily creates one shared set of computation, io and new-thread schedulers and hands them out
 * through static accessors that pass them through RxJavaHooks. A compare-and-set loop makes the
 * instance, and a thread that loses the race shuts down the schedulers it built. fromExecutor and
 * trampoline do not touch the shared instance.
 */
package rx.schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import rx.internal.schedulers.SchedulerLifecycle;
import rx.internal.schedulers.TrampolineScheduler;
import rx.plugins.RxJavaHooks;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.Scheduler;
import rx.internal.schedulers.ExecutorScheduler;

public final class MainThreadScheduler {
    /**
     * Empty until the first computation, io or newThread call builds it.
     */
    private static final AtomicReference<MainThreadScheduler> instance = new AtomicReference<>();

    private final Scheduler computationScheduler;
    private final Scheduler ioScheduler;
    private final Scheduler newThreadScheduler;

    private MainThreadScheduler() {
        // Each scheduler comes from the hook when the hook returns a non-null one, otherwise from
        // RxJavaSchedulersHook's default.
        RxJavaSchedulersHook hook = RxJavaPlugins.getInstance().getSchedulersHook();
        Scheduler c = hook.getComputationScheduler();
        if (c != null) {
            computationScheduler = c;
        } else {
            computationScheduler = RxJavaSchedulersHook.createComputationScheduler();
        }
        Scheduler i = hook.getIOScheduler();
        if (i != null) {
            ioScheduler = i;
        } else {
            ioScheduler = RxJavaSchedulersHook.createIoScheduler();
        }
        Scheduler n = hook.getNewThreadScheduler();
        if (n != null) {
            newThreadScheduler = n;
        } else {
            newThreadScheduler = RxJavaSchedulersHook.createNewThreadScheduler();
        }
    }

    private static MainThreadScheduler instance() {
        // Loops until it reads or installs an instance; after a lost race, the next read finds the
        // winner's instance.
        for (; ; ) {
            MainThreadScheduler s = instance.get();
            if (s != null) {
                return s;
            }
            s = new MainThreadScheduler();
            // Only one thread's instance is ever stored, so every caller ends up with the same
            // schedulers.
            if (instance.compareAndSet(null, s)) {
                return s;
            }
            // Another thread won the race; release the schedulers created here.
            s.shutdown2();
        }
    }

    public static Scheduler fromExecutor(Executor executor) {
        // Creates a new scheduler on each call, with no caching.
        return new ExecutorScheduler(executor);
    }

    public static Scheduler computation() {
        // The hook is applied on each call, so a hook changed later affects later calls.
        return RxJavaHooks.onComputationScheduler(instance().computationScheduler);
    }

    public static Scheduler io() {
        return RxJavaHooks.onIOScheduler(instance().ioScheduler);
    }

    public static Scheduler newThread() {
        return RxJavaHooks.onNewThreadScheduler(instance().newThreadScheduler);
    }

    public static Scheduler trampoline() {
        // Returns TrampolineScheduler.INSTANCE without creating the singleton.
        return TrampolineScheduler.INSTANCE;
    }

    /**
     * Only schedulers of type SchedulerLifecycle are shut down; others are left as they are.
     */
    synchronized void shutdown2() {
        // Runs under the instance lock, so two concurrent shutdown2 calls on one instance do not
        // interleave.
        if (computationScheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) computationScheduler).shutdown();
        }
        if (ioScheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) ioScheduler).shutdown();
        }
        if (newThreadScheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) newThreadScheduler).shutdown();
        }
    }
}
