/*
 * Adapts an RxJava 1 Single to WorkManager's ListenableWorker. startWork subscribes a
 * ResultObserver to the subclass's createSingle and returns that observer's future. The Single's
 * success value or error then completes the future. Stopping the worker, or cancelling the future,
 * unsubscribes and so ends the Rx chain.
 */
package ru.vellanix.apps.khl.utils.rx;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

import rx.schedulers.Schedulers;

import rx.Scheduler;
import rx.Single;
import rx.SingleSubscriber;

public abstract class RxWorker extends ListenableWorker {

    public RxWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public ListenableFuture<Result> startWork() {
        observer = new ResultObserver();
        // Subscription runs on getBackgroundScheduler, which subclasses may override; results
        // arrive on the task executor's background thread.
        final Scheduler scheduler = getBackgroundScheduler();
        createSingle()
                .subscribeOn(scheduler)
                .observeOn(Schedulers.from(getTaskExecutor().getBackgroundExecutor()))
                .subscribe(observer);
        // Returned before the Single has emitted; WorkManager waits on this future for the
        // outcome.
        return observer.future;
    }

    protected Scheduler getBackgroundScheduler() {
        return Schedulers.from(getBackgroundExecutor());
    }

    /**
     * Raw type; the subscriber casts each emission to Result, so the Single must emit one.
     */
    @NonNull
    public abstract Single createSingle();

    @Nullable
    private ResultObserver observer;

    @Override
    public void onStopped() {
        super.onStopped();
        // observer is null before startWork runs and after a previous stop, so a repeated stop is
        // a no-op.
        if (observer != null) {
            observer.unsubscribe();
            observer = null;
        }
    }

    static class ResultObserver extends SingleSubscriber<Result> implements Runnable {

        final SettableFuture<Result> future = SettableFuture.create();

        ResultObserver() {
            // The listener fires once the future completes in any way, cancellation included, and
            // runs inline on that thread.
            future.addListener(this, directExecutor);
        }

        @Override
        public void run() {
            // Only cancellation needs to unsubscribe; a set value or exception has already ended
            // the stream.
            if (future.isCancelled()) {
                unsubscribe();
            }
        }

        @Override
        public void onSuccess(Result res) {
            future.set(res);
        }

        @Override
        public void onError(Throwable e) {
            future.setException(e);
        }
    }

    /**
     * Runs each listener immediately on the calling thread.
     */
    private static final Executor directExecutor = Runnable::run;
}
