package ru.vellanix.apps.khl.messaging.firebase;

import androidx.core.app.NotificationManagerCompat;

import app.push.PushNotifier;
import app.push.TokenRegistrationScheduler;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Принимает сообщения от GCM/FCM
 *
 */
public final class MessagingService extends FirebaseMessagingService {

    /**
     * Created in onCreate, so it is null until the service has been created; every message handler
     * relies on that order.
     */
    private PushNotifier handler;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // The message is mapped to a PushMessage first so the notifier does not depend on the
        // Firebase message type.
        handler.show(NotificationMapper.toPushMessage(message));
    }

    /**
     * Вызывается когда зарегистрирован новый токен на гугло-сервисах и апу нужно прислать на
     * бекенд новый токен для уведомлений
     *
     * @param token токен
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Only schedules registration with the application context; the token argument is not
        // passed on, the scheduled work fetches it itself.
        TokenRegistrationScheduler.getInstance(this.getApplicationContext()).register();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Built here rather than in a field initializer because the service context is not usable
        // before onCreate.
        handler = new PushNotifier(this, notificationManager);
    }
}
