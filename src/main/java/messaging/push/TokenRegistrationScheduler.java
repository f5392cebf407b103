package messaging.push;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import ru.vellanix.apps.khl.messaging.konnektu.KonnektuTokenRegistrationWork;

/**
 * Schedules {@link KonnektuTokenRegistrationWork} to register the token once a network connection is available.
 *
 * <p>Uses a unique work name, so a newly enqueued request replaces a pending one.
 */
public final class TokenRegistrationScheduler {
    /**
     * Application context is held so the scheduler can outlive the caller without keeping an
     * activity alive.
     */
    private final Context appContext;

    public TokenRegistrationScheduler(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Calling this again while a request is still pending cancels that request and enqueues a
     * fresh one, so at most one registration is queued.
     */
    public void enqueueTokenRegistration() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // No retry or backoff policy is set here, so the work manager defaults apply.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(KonnektuTokenRegistrationWork.class)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(appContext)
                .enqueueUniqueWork("firebase-konnektu-token-registration", ExistingWorkPolicy.REPLACE, request);
    }
}
