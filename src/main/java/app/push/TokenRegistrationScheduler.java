/*
 * Provides one process-wide scheduler for push token registration work. getInstance creates a
 * WorkManager-backed implementation on first use, under a lock on the shared reference. Concurrent
 * first calls therefore get the same object, and context arguments on later calls are not read.
 */
package app.push;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ru.vellanix.apps.khl.messaging.TokenRegistrationWork;

public abstract class TokenRegistrationScheduler {
    private static final AtomicReference INSTANCE = new AtomicReference();

    private static final  class WorkManagerScheduler extends TokenRegistrationScheduler {
        private final Context context;
        private final messaging.push.TokenRegistrationScheduler tokenRegistry;

        WorkManagerScheduler(Context context) {
            this.context = context.getApplicationContext();
            this.tokenRegistry = new messaging.push.TokenRegistrationScheduler(this.context);
        }

        private void enqueueRegistration() {
            Constraints build = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            // Runs only with a network connection; retried attempts wait under linear backoff
            // based on 30000 ms.
            OneTimeWorkRequest build2 = new OneTimeWorkRequest.Builder(TokenRegistrationWork.class).setConstraints(build).setBackoffCriteria(BackoffPolicy.LINEAR, 30000 , TimeUnit.MILLISECONDS).build();
            // REPLACE under a fixed unique name means a new request cancels any pending one, so at
            // most one registration is queued.
            WorkManager.getInstance(this.context).enqueueUniqueWork("firebase-token-registration", ExistingWorkPolicy.REPLACE, build2);
        }

        @Override
        public void unregister() {
            // Delegates to the messaging package's scheduler rather than to the local WorkManager
            // request.
            this.tokenRegistry.enqueueTokenRegistration();
        }

        @Override
        public void register() {
            enqueueRegistration();
        }
    }

    public abstract void unregister();  public abstract void register();
    public static TokenRegistrationScheduler getInstance(Context context) {
        TokenRegistrationScheduler tokenRegistrationScheduler;
        AtomicReference atomicReference = INSTANCE;
        synchronized (atomicReference) {
            tokenRegistrationScheduler = (TokenRegistrationScheduler) atomicReference.get();
            if (tokenRegistrationScheduler == null) {
                // The first caller's context is kept; the constructor takes its application
                // context.
                tokenRegistrationScheduler = new WorkManagerScheduler(context);
                atomicReference.set(tokenRegistrationScheduler);
            }
        }
        return tokenRegistrationScheduler;
    }
}
