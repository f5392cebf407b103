/*
 * WorkManager worker that reports an event through KonnektuHelper. createInputData stores the
 * event's getPushId() value under the key "trackingUrl". createSingle reads that key and passes it
 * to track. The call runs on the io scheduler. Completion becomes Result.success, and any error is
 * logged and returned as Result.failure, so the work is not retried.
 */
package ru.vellanix.apps.khl.analytics.tracking;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import analytics.KonnektuEvent;

import rx.android.schedulers.AndroidSchedulers;

import app.di.AppComponent;

import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;

import rx.Single;

import ru.vellanix.apps.khl.utils.rx.RxWorker;

import rx.schedulers.Schedulers;

public final class TrackKonnektuEventWork extends RxWorker {

    private final KonnektuHelper konnektuApi;

    public TrackKonnektuEventWork(Context appContext, WorkerParameters params) {
        super(appContext, params);
        // The helper comes from the application-wide component, so every worker instance uses the
        // same source.
        this.konnektuApi = AppComponent.getInstance(getApplicationContext()).getKonnektuHelper();
    }

    public static Data createInputData(KonnektuEvent konnektuEvent) {
        return new Data.Builder()
                .putString("trackingUrl", konnektuEvent.getPushId())
                .build();
    }

    @Override
    public Single createSingle() {
        Data data = getInputData();
        // Null if the input lacks the key. The value is passed to track as is.
        String trackingUrl = data.getString("trackingUrl");

        // Unlike TrackKhlEventWork, this worker picks the io scheduler itself. The result is
        // observed on the main thread before it is mapped to a Result.
        return konnektuApi.track(trackingUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> ErrorLogger.onError(throwable))
                .andThen(Single.just(ListenableWorker.Result.success()))
                .onErrorReturn(throwable -> failureResult(throwable));
    }

    private static ListenableWorker.Result failureResult(Throwable t) {
        return ListenableWorker.Result.failure();
    }
}
