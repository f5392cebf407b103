/*
 * Wraps the Firebase Messaging getToken task in an rx Single, using the given FirebaseApp or the
 * default one when it is null. Each subscription starts a new task. One ResultListener is
 * registered for both failure and success and relays whichever fires first to the emitter. A null
 * token is turned into a NoTokenException.
 */
package ru.vellanix.apps.khl.messaging.firebase;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.vellanix.apps.khl.utils.Impossibru;

import rx.Single;
import rx.SingleEmitter;

public final class FirebaseTokenProvider {

    /**
     * Static-only holder, so the constructor throws to prevent any instance.
     */
    private FirebaseTokenProvider() {
        throw new Impossibru();
    }

    public static Single<String> token() {
        return token(null);
    }

    public static Single<String> token(FirebaseApp firebaseApp) {
        // The body runs on each subscribe, so the app lookup and the getToken call happen then,
        // not when the Single is built.
        return Single.fromEmitter(emitter -> {
            ResultListener listener = new ResultListener(emitter);

            FirebaseApp app = firebaseApp == null ? FirebaseApp.getInstance() : firebaseApp;
            FirebaseMessaging firebaseMessaging = getFirebaseMessagingInstance(app);
            Task<String> task = firebaseMessaging.getToken();

            task.addOnFailureListener(listener);
            task.addOnSuccessListener(listener);
        });
    }

    /**
     * Throws IllegalStateException when the app has no Firebase Messaging component registered.
     */
    private static synchronized FirebaseMessaging getFirebaseMessagingInstance(FirebaseApp firebaseApp) {
        FirebaseMessaging result = firebaseApp.get(FirebaseMessaging.class);
        if (result == null) {
            throw new IllegalStateException("Firebase Messaging component is not present");
        }
        return result;
    }

    private static class ResultListener implements OnSuccessListener<String>, OnFailureListener {

        private final SingleEmitter<? super String> mEmitter;
        /**
         * Makes relaying one-shot: the first callback to flip it wins and any later callback is
         * ignored, so the emitter gets one result.
         */
        private final AtomicBoolean mFired = new AtomicBoolean(false);

        @Override
        public void onSuccess(String token) {
            if (!mFired.getAndSet(true)) {
                // A successful task with a null result is reported as an error, so subscribers
                // only ever receive non-null tokens.
                if (token == null) {
                    String message = "Obtained token is null";
                    mEmitter.onError(new NoTokenException(message));
                } else {
                    mEmitter.onSuccess(token);
                }
            }
        }

        @Override
        public void onFailure(Exception e) {
            if (!mFired.getAndSet(true)) {
                mEmitter.onError(e);
            }
        }

        public ResultListener(SingleEmitter<? super String> emitter) {
            mEmitter = emitter;
        }
    }

    public static final class NoTokenException extends Exception {

        NoTokenException(String message) {
            super(message);
        }
    }
}
