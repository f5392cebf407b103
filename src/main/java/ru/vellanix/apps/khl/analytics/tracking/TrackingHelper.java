/*
 * Routes tracking events to background work. A Konnektu tracking event becomes a WorkManager job
 * that runs TrackKonnektuEventWork with its URL. Any other TrackingEvent goes to the scheduler
 * from the AppComponent singleton, which is obtained through the stored Context.
 */
package ru.vellanix.apps.khl.analytics.tracking;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import analytics.KonnektuEvent;
import analytics.TrackingEvent;

import app.di.AppComponent;

public class TrackingHelper {

    private static final String KONNEKTU_TRACKING_WORK_NAME_PREFIX = "KonnektuEventTracking";

    private final Context mContext;

    public TrackingHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Konnektu tracking events are queued here; the push events (KhlEvent, KonnektuEvent) go to
     * the app component's EventWorkScheduler.
     */
    public void track(TrackingEvent event) {
        if (event instanceof KonnektuTrackingEvent) {
            trackKonnektuEvent((KonnektuTrackingEvent) event);
        } else {
            AppComponent.getInstance(mContext).getEventWorkScheduler().schedule(event);
        }
    }

    private void trackKonnektuEvent(KonnektuTrackingEvent event) {
        // The job waits until a network connection is available before it runs.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // The worker gets the URL wrapped in a KonnektuEvent and converted to Data by the worker's
        // own helper.
        Data inputData = TrackKonnektuEventWork.createInputData(new KonnektuEvent(event.getTrackingUrl()));

        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(TrackKonnektuEventWork.class)
                        .setConstraints(constraints)
                        .setInputData(inputData)
                        .build();

        // Events with equal hash codes share a work name and so a single unique work chain.
        String workName = KONNEKTU_TRACKING_WORK_NAME_PREFIX + event.hashCode();

        // APPEND_OR_REPLACE queues this request after pending work of the same name, or starts a
        // new chain if that work failed or was cancelled.
        WorkManager.getInstance(mContext)
                .enqueueUniqueWork(workName, ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest);
    }
}
