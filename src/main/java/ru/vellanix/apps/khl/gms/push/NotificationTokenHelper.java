/*
 * Process-wide singleton that schedules push token registration as WorkManager jobs. getInstance
 * creates the single implementation on its first call; later calls ignore their context argument.
 * registerToken and registerSapToken each enqueue a one-time unique request that needs network.
 * Because of the REPLACE policy, a new call cancels the pending or running work with the same
 * name, so repeated calls collapse into one job.
 */
package ru.vellanix.apps.khl.gms.push;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ru.vellanix.apps.khl.gms.push.sap.SapTokenRegistrationWork;

public abstract class NotificationTokenHelper {

    /**
     * The reference holds the instance and also serves as the lock object in getInstance.
     */
    private static final AtomicReference<NotificationTokenHelper> INSTANCE_REFERENCE = new AtomicReference<>();

    public static NotificationTokenHelper getInstance(Context context) {
        // The lock makes the check-then-set step atomic, so concurrent first calls cannot create
        // two instances.
        synchronized (INSTANCE_REFERENCE) {
            NotificationTokenHelper instance = INSTANCE_REFERENCE.get();
            if (instance == null) {
                instance = new NotificationTokenHelperImpl(context);
                INSTANCE_REFERENCE.set(instance);
            }
            return instance;
        }
    }

    public abstract void registerToken();
    public abstract void registerSapToken();

    private static final class NotificationTokenHelperImpl extends NotificationTokenHelper {

        private static final String TOKEN_REGISTRATION_WORK_NAME = "firebase-token-registration";
        private static final String SAP_TOKEN_REGISTRATION_WORK_NAME = "firebase-sap-token-registration";

        private final Context mContext;

        NotificationTokenHelperImpl(Context context) {
            // Keeps the application context, so the long-lived singleton holds no caller service
            // or activity.
            mContext = context.getApplicationContext();
        }

        @Override
        public void registerToken() {
            enqueueKhlTokenRegistrationWork();
        }

        @Override
        public void registerSapToken() {
            enqueueSapTokenRegistrationWork();
        }

        private void enqueueKhlTokenRegistrationWork() {
            Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(TokenRegistrationWork.class)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30_000, TimeUnit.MILLISECONDS)
                .build();
            WorkManager.getInstance(mContext)
                .enqueueUniqueWork(TOKEN_REGISTRATION_WORK_NAME, ExistingWorkPolicy.REPLACE, request);
        }

        private void enqueueSapTokenRegistrationWork() {
            Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
            // No backoff criteria are set here, so WorkManager's default backoff applies to this
            // job.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SapTokenRegistrationWork.class)
                .setConstraints(constraints)
                .build();
            WorkManager.getInstance(mContext)
                .enqueueUniqueWork(SAP_TOKEN_REGISTRATION_WORK_NAME, ExistingWorkPolicy.REPLACE, request);
        }
    }
}
