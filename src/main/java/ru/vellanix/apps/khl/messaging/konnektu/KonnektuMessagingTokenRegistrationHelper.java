package ru.vellanix.apps.khl.messaging.konnektu;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * The only purpose of this class is to create work and place it into WorkManager.
 *
 * <p>
 * If device is not connected, work will be executed after connection is established. Thus no token
 * refreshing methods are exported to client code. Only method that enqueues work is available.
 */
public final class KonnektuMessagingTokenRegistrationHelper {

    /**
     * Unique name used with REPLACE, so a new request cancels any pending or running registration.
     */
    private static final String TOKEN_REGISTRATION_WORK_NAME = "firebase-konnektu-token-registration";
    private final Context mContext;

    public KonnektuMessagingTokenRegistrationHelper(Context context) {
        // Keeps the application context so the helper cannot hold an Activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Work runs only once a network connection exists; calling again before then replaces the
     * queued request.
     */
    public void registerToken() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(KonnektuTokenRegistrationWork.class)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(mContext).enqueueUniqueWork(TOKEN_REGISTRATION_WORK_NAME, ExistingWorkPolicy.REPLACE, request);
    }
}
