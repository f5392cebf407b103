/*
 * Sends the current Firebase messaging token to the server whenever an intent arrives, blocking
 * the worker thread until the send succeeds or fails for a reason other than the network.
 * onHandleIntent reads the token under a static lock, notifyToken loops with a sleep, and
 * notifyTokenBlocking sorts each failure using isNetworkError.
 */
package ru.vellanix.apps.khl.gms.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.utils.Utils;

public final class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegistrationIntentService";
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);

    /**
     * Static, so token sends from every instance of this service run one at a time.
     */
    private static final Object MONITOR = new Object();

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        synchronized (MONITOR) {
            final String token = FirebaseInstanceId.getInstance().getToken();
            // A null or empty token leaves nothing to send, so the intent ends without a request.
            if (!TextUtils.isEmpty(token)) {
                notifyToken(this, token);
            }
        }
    }

    private static void notifyToken(@NonNull Context context, @NonNull String token) {
        final KhlClient client = Utils.getKhlClient(context);
        // Retries every 10 seconds while the network fails, holding the worker thread and the lock.
        while (!notifyTokenBlocking(client, token)) {
            SystemClock.sleep(TIMEOUT_MILLIS);
        }
    }

    private static boolean notifyTokenBlocking(@NonNull KhlClient client, @NonNull String token) {
        try {
            // Only a network failure counts as a failed attempt; other errors are not retried.
            client.notifyToken(token).toBlocking().single();
        } catch (Throwable t) {
            return !isNetworkError(t);
        }
        return true;
    }

    private static boolean isNetworkError(Throwable t) {
        // Walks the whole cause chain because the blocking call can wrap an IOException in other
        // exceptions; a RuntimeException caused by an IOException still counts as a network error.
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c instanceof IOException) {
                return true;
            }
        }
        return false;
    }
}
