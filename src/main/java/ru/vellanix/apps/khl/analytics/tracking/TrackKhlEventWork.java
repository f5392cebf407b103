/*
 * WorkManager worker that reports a push event. createInputData packs the event's push id and a
 * millisecond timestamp under the keys "pushId" and "time". createSingle reads those same keys
 * back and sends them through TrackingEventSender. Completion becomes Result.success, while any
 * error is logged and turned into Result.failure.
 */
package ru.vellanix.apps.khl.analytics.tracking;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import analytics.KhlEvent;

import rx.android.schedulers.AndroidSchedulers;

import rx.android.ErrorLogger;

import rx.Single;

import ru.vellanix.apps.khl.utils.rx.RxWorker;

public final class TrackKhlEventWork extends RxWorker {

    private final TrackingEventSender tracker;

    /**
     * A new TrackingComponent, and with it a new sender, is built for each worker instance.
     */
    public TrackKhlEventWork(Context appContext, WorkerParameters params) {
        super(appContext, params);
        TrackingComponent component = TrackingComponent.create(appContext);
        this.tracker = component.getRequester();
    }

    public static Data createInputData(KhlEvent event, long timeStampMillis) {
        return new Data.Builder()
                .putString("pushId", event.getPushId())
                .putLong("time", timeStampMillis)
                .build();
    }

    @Override
    public Single createSingle() {
        Data data = getInputData();
        String pushId = data.getString("pushId");
        // A missing "time" value reads as 0, which is then formatted as a date like any other
        // timestamp.
        long timeMillis = data.getLong("time", 0);
        // Mapping errors to failure rather than retry makes a failed send final for this work
        // request.
        return tracker.sendEvent(pushId, timeMillis)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> ErrorLogger.onError(throwable))
                .andThen(Single.just(ListenableWorker.Result.success()))
                .onErrorReturn(throwable -> failureResult(throwable));
    }

    private static ListenableWorker.Result failureResult(Throwable t) {
        return ListenableWorker.Result.failure();
    }
}
