/*
 * Provides one process-wide helper that schedules registration of the push messaging token.
 * getInstance builds the only implementation, NotificationTokenHelperImpl, on the first call and
 * returns that same object afterwards. registerToken queues a WorkManager job that runs
 * TokenRegistrationWork once a network connection is available. registerKonnektuToken forwards
 * directly to a KonnektuMessagingTokenRegistrationHelper that shares the same application context.
 */
package ru.vellanix.apps.khl.messaging;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ru.vellanix.apps.khl.messaging.konnektu.KonnektuMessagingTokenRegistrationHelper;

public abstract class MessagingTokenRegistationHelper {

    private static final AtomicReference<MessagingTokenRegistationHelper> INSTANCE_REFERENCE =
            new AtomicReference<>();

    @NonNull
    public static MessagingTokenRegistationHelper getInstance(@NonNull Context context) {
        // Locking on the reference turns the check and the set into one step, so two threads
        // racing on the first call cannot create two instances; the context passed on later calls
        // is ignored.
        synchronized (INSTANCE_REFERENCE) {
            MessagingTokenRegistationHelper instance = INSTANCE_REFERENCE.get();
            if (instance == null) {
                instance = new NotificationTokenHelperImpl(context);
                INSTANCE_REFERENCE.set(instance);
            }
            return instance;
        }
    }

    public abstract void registerToken();

    public abstract void registerKonnektuToken();

    private static final class NotificationTokenHelperImpl extends MessagingTokenRegistationHelper {

        private static final String TOKEN_REGISTRATION_WORK_NAME = "firebase-token-registration";

        private final Context mContext;
        private final KonnektuMessagingTokenRegistrationHelper mKonnektuDelegate;

        NotificationTokenHelperImpl(Context context) {
            // Stores the application context rather than the caller's, because the singleton
            // outlives any activity that first requested it.
            mContext = context.getApplicationContext();
            mKonnektuDelegate = new KonnektuMessagingTokenRegistrationHelper(mContext);
        }

        @Override
        public void registerToken() {
            enqueueKhlTokenRegistrationWork();
        }

        @Override
        public void registerKonnektuToken() {
            mKonnektuDelegate.registerToken();
        }

        private void enqueueKhlTokenRegistrationWork() {
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            // Linear backoff: when the work requests a retry, WorkManager waits 30 seconds times
            // the attempt count, so 30, 60, 90 seconds and so on.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(TokenRegistrationWork.class)
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 30_000, TimeUnit.MILLISECONDS)
                    .build();
            // REPLACE cancels any pending or running job under this name before queuing the new
            // one, so repeated calls leave at most one registration job.
            WorkManager.getInstance(mContext)
                    .enqueueUniqueWork(TOKEN_REGISTRATION_WORK_NAME,
                            ExistingWorkPolicy.REPLACE, request);
        }
    }
}
