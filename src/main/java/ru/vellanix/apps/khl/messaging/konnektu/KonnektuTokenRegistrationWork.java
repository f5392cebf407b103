/*
 * WorkManager job that runs the helper's sendMessagingTokenIfNeeded on the io scheduler and turns
 * the outcome into a worker Result: success when it completes, failure when it errors.
 */
package ru.vellanix.apps.khl.messaging.konnektu;

import rx.schedulers.Schedulers;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;


import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.utils.rx.RxWorker;

import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;

import rx.Single;

public final class KonnektuTokenRegistrationWork extends RxWorker {

    private final KonnektuHelper tokenRepository;

    public KonnektuTokenRegistrationWork(Context context,
                                         WorkerParameters params) {
        super(context, params);
        this.tokenRepository = KonnektuDependencies.from(context).tokenRepository();
    }

    @Override
    public Single createSingle() {
        // doOnError logs the error before onErrorReturn replaces it with Result.failure, so the
        // returned Single never emits an error, and WorkManager does not retry the job.
        return tokenRepository.sendMessagingTokenIfNeeded()
                .subscribeOn(Schedulers.io())
                .doOnError(ErrorLogger::onError)
                .andThen(Single.just(ListenableWorker.Result.success()))
                .onErrorReturn(KonnektuTokenRegistrationWork::failureResult);
    }

    /**
     * The throwable is not used here because doOnError has already logged it.
     */
    private static ListenableWorker.Result failureResult(Throwable throwable) {
        return ListenableWorker.Result.failure();
    }
}
