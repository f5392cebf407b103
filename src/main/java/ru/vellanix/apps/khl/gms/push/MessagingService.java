/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token triggers scheduling of token
 * registration through NotificationTokenHelper, and each incoming message is passed to a
 * NotificationHelper.
 */
package ru.vellanix.apps.khl.gms.push;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public final class MessagingService extends FirebaseMessagingService {

    private static final String TAG = "MessagingService";

    private NotificationHelper mNotificationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // The helper is built in onCreate, so onMessageReceived relies on onCreate having run
        // first.
        mNotificationHelper = new NotificationHelper(this, NotificationManagerCompat.from(this));
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // The token argument is not passed on; the queued work fetches the current token itself.
        NotificationTokenHelper.getInstance(getApplicationContext()).registerToken();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        mNotificationHelper.showMessage(message);
    }
}
