/*
 * Wraps the Firebase Instance ID token lookup in an RxJava 1 Single. On each subscription it asks
 * the given FirebaseApp, or the default one when null is passed, for its instance ID. One listener
 * object receives both the success and the failure callback of that task. The listener passes only
 * the first outcome to the emitter and turns a null token into NoTokenException.
 */
package ru.vellanix.apps.khl.gms.push;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.vellanix.apps.khl.utils.Impossibru;

import rx.Single;
import rx.SingleEmitter;

public final class FirebaseTokenProvider {

    private FirebaseTokenProvider() {
        // The constructor throws, so the class cannot be instantiated even through reflection; it
        // only offers static factories.
        throw new Impossibru();
    }

    public static Single<String> token() {
        return token(null);
    }

    public static Single<String> token(FirebaseApp app) {
        // Nothing is requested until subscription, and each subscriber starts its own
        // getInstanceId task.
        return Single.fromEmitter(emitter -> {
            ResultListener listener = new ResultListener(emitter);
            Task<InstanceIdResult> task = FirebaseInstanceId.getInstance(app != null ? app : FirebaseApp.getInstance()).getInstanceId();
            task.addOnFailureListener(listener);
            task.addOnSuccessListener(listener);
        });
    }

    private static class ResultListener implements OnSuccessListener<InstanceIdResult>, OnFailureListener {

        /**
         * The flag is flipped atomically by whichever callback runs first, so the emitter gets at
         * most one terminal signal.
         */
        private final AtomicBoolean    mFired = new AtomicBoolean(false);
        private final SingleEmitter<? super String> mEmitter;

        public ResultListener(SingleEmitter<? super String> emitter) {
            mEmitter = emitter;
        }

        @Override
        public void onSuccess(InstanceIdResult instanceIdResult) {
            // В теории onSuccess и onFailure не могут быть вызваны одновременно, но на всякий случай
            if (!mFired.getAndSet(true)) {
                String token = instanceIdResult.getToken();
                // A successful task with no token is reported as an error, so subscribers never
                // receive null.
                if (token == null) {
                    // Такого не должно быть, но пусть будет
                    mEmitter.onError(new NoTokenException("Obtained token is null"));
                } else {
                    mEmitter.onSuccess(token);
                }
            }
        }

        @Override
        public void onFailure(@NonNull Exception e) {
            if (!mFired.getAndSet(true)) {
                mEmitter.onError(e);
            }
        }
    }

    public static final class NoTokenException extends Exception {

        NoTokenException(String message) {
            super(message);
        }
    }
}
