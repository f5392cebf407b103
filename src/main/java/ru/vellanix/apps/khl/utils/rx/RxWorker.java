package ru.vellanix.apps.khl.utils.rx;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import java.util.concurrent.Executor;

import mn.a_2;

import ym.i_2;
import ym.j_2;
import ym.l_2;

/**
 * Worker that runs createSingle on the background scheduler and completes its future with the
 * result or error.
 */
public abstract class RxWorker extends ListenableWorker {

    public RxWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public za.a_2<Result> startWork() {
        observer = new ResultObserver();
        final i_2 scheduler = getBackgroundScheduler();
        createSingle()
                .A(scheduler)
                .s(a_2.b(getTaskExecutor().c()))
                .z(observer);
        return observer.future;
    }

    protected i_2 getBackgroundScheduler() {
        return a_2.b(getBackgroundExecutor());
    }

    @NonNull
    public abstract j_2 createSingle();

    @Nullable
    private ResultObserver observer;

    @Override
    public void onStopped() {
        super.onStopped();
        if (observer != null) {
            // Disposes the running subscription when the system stops the work, so a late result
            // is not delivered.
            observer.i();
            observer = null;
        }
    }

    static class ResultObserver extends l_2<Result> implements Runnable {

        final SettableFuture<Result> future = SettableFuture.create();

        ResultObserver() {
            // Runs on the completing thread; cancelling the future disposes the subscription.
            future.addListener(this, directExecutor);
        }

        @Override
        public void run() {
            if (future.isCancelled()) {
                i();
            }
        }

        @Override
        public void e(Result res) {
            future.set(res);
        }

        @Override
        public void a(Throwable e) {
            future.setException(e);
        }
    }

    private static final Executor directExecutor = Runnable::run;
}
