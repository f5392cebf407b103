// Stand-in for Firebase JobDispatcher's com.firebase.jobdispatcher.JobService (the library is not
// served by any registry here). Nothing schedules jobs through it here: it is a plain Service that
// subclasses drive with onStartJob/onStopJob, and jobFinished only ends the job.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    /**
     * Does nothing here, so a reschedule request is dropped.
     */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
