/*
 * Wraps Firebase Messaging's asynchronous getToken task in an RxJava Single. Subscribing runs
 * fetchToken, which resolves the FirebaseApp, falling back to the default instance, looks up the
 * FirebaseMessaging component and attaches one TokenCallback as both failure and success listener.
 * The callback emits at most one result: the token, a TokenException for a null token, or the
 * task's exception.
 */
package messaging;

import com.google.firebase.FirebaseApp;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Single;
import rx.SingleEmitter;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public abstract class FcmTokens {

    private static synchronized FirebaseMessaging getMessaging(FirebaseApp componentContainer) {
        // Throws IllegalStateException when the app has no messaging component instead of handing
        // null to callers.
        final FirebaseMessaging messaging = componentContainer.get(FirebaseMessaging.class);
        if (messaging == null) {
            throw new IllegalStateException("Firebase Messaging component is not present");
        }

        return messaging;
    }

    private static void fetchToken(FirebaseApp componentContainer, SingleEmitter emitter) {
        if (componentContainer == null) {
            componentContainer = FirebaseApp.getInstance();
        }

        // One callback object serves both listeners so its shared flag limits the emitter to a
        // single terminal event.
        final TokenCallback tc = new TokenCallback(emitter);
        final Task<String> task = getMessaging(componentContainer).getToken();

        task.addOnFailureListener(tc);
        task.addOnSuccessListener(tc);
    }

    public static Single observeToken(FirebaseApp componentContainer) {
        return Single.fromEmitter(emitter -> fetchToken(componentContainer, emitter));
    }

    // Forwards the first result (token or failure) to the emitter and ignores the rest
    private static class TokenCallback implements OnSuccessListener, OnFailureListener {

        private final AtomicBoolean delivered = new AtomicBoolean(false);
        private final SingleEmitter emitter;

        public TokenCallback(SingleEmitter emitter) {
            this.emitter = emitter;
        }

        public void deliver(String token) {
            // getAndSet flips the flag atomically, so only the first of repeated or concurrent
            // callbacks passes and later ones return.
            final boolean wasDelivered = delivered.getAndSet(true);
            if (wasDelivered) {
                return;
            }

            if (token == null) {
                this.emitter.onError(new TokenException("Obtained token is null"));
            } else {
                this.emitter.onSuccess(token);
            }
        }

        @Override
        public void onFailure(Exception e) {
            final boolean wasDelivered = delivered.getAndSet(true);
            if (wasDelivered) {
                return;
            }
            emitter.onError(e);
        }

        @Override
        public void onSuccess(Object o) {
            deliver((String) o);
        }

    }

    /**
     * Error emitted when the task succeeds with a null token.
     */
    public static final class TokenException extends Exception {

        TokenException(String message) {
            super(message);
        }

    }

}
