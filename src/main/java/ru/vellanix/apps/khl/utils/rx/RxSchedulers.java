package ru.vellanix.apps.khl.utils.rx;

import rx.Observable;
import rx.Scheduler;
import rx.android.SchedulerTransformers;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Schedulers and scheduler transformers shared by the screens.
 */
public final class RxSchedulers {

    private RxSchedulers() {
        throw new AssertionError();
    }

    /**
     * Subscribes on the io scheduler and observes on the main thread.
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> forApiRequest() {
        // The warning is suppressed because the library transformer is returned under this
        // method's type parameter.
        return SchedulerTransformers.ioToMainTransformer();
    }

    /**
     * Subscribes on the computation scheduler and observes on the main thread.
     */
    public static <T> Observable.Transformer<T, T> forComputations() {
        // Each call returns a new transformer; nothing is shared between callers.
        return source -> source
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Main-thread scheduler that runs an undelayed action at once when already on the main thread.
     */
    public static Scheduler mainImmediate() {
        // One shared instance for every caller.
        return MainImmediateScheduler.INSTANCE;
    }
}
