/*
 * Turns tracking events into background WorkManager jobs. schedule picks a worker by the event's
 * runtime type, each helper builds that worker's input Data, and enqueueWork submits a one-time
 * request that waits for a network connection. Each job is unique work named by a type prefix plus
 * the event's hashCode.
 */
package analytics;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import time.clock.Clock;

import ru.vellanix.apps.khl.analytics.tracking.TrackKhlEventWork;
import ru.vellanix.apps.khl.analytics.tracking.TrackKonnektuEventWork;

/**
 * Schedule tracking event work related to the provided analytics event
 *
 */
public class EventWorkScheduler {
    /**
     * Only scheduleKhlEvent reads it, so the now() value goes into the input data at scheduling
     * time, not when the job runs.
     */
    private final Clock sessionProvider;
    private final Context context;

    public EventWorkScheduler(Context context, Clock sessionProvider) {
        this.context = context;
        this.sessionProvider = sessionProvider;
    }

    private void enqueueWork(Class workerClass, String workName, Data inputData) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(workerClass)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build();
        // APPEND_OR_REPLACE chains the request after pending work of the same name, or starts a
        // new chain if that earlier work failed or was cancelled.
        WorkManager.getInstance(context).enqueueUniqueWork(workName, ExistingWorkPolicy.APPEND_OR_REPLACE, request);
    }

    private void scheduleKhlEvent(KhlEvent event) {
        Data inputData = TrackKhlEventWork.createInputData(event, sessionProvider.now());
        enqueueWork(TrackKhlEventWork.class, "KhlEventTracking" + event.hashCode(), inputData);
    }

    private void scheduleKonnektuEvent(KonnektuEvent event) {
        Data inputData = TrackKonnektuEventWork.createInputData(event);
        enqueueWork(TrackKonnektuEventWork.class, "KonnektuEventTracking" + event.hashCode(), inputData);
    }

    public void schedule(TrackingEvent event) {
        // Konnektu is tested first, and any TrackingEvent subclass other than these two schedules
        // nothing.
        if (event instanceof KonnektuEvent) {
            scheduleKonnektuEvent((KonnektuEvent) event);
        } else if (event instanceof KhlEvent) {
            scheduleKhlEvent((KhlEvent) event);
        }
    }
}
