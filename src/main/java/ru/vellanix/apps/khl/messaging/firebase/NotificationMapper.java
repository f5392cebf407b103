/*
 * Converts a Firebase RemoteMessage into the app's PushMessage by copying the title, body and
 * click action into a Notification2 and passing the message's data map through as it is.
 */
package ru.vellanix.apps.khl.messaging.firebase;

import app.push.PushMessage;

import com.google.firebase.messaging.RemoteMessage;

abstract class NotificationMapper {

    static PushMessage toPushMessage(RemoteMessage message) {
        final PushMessage.Notification2 notification = toNotification(message.getNotification());
        return new PushMessage(notification, message.getData());
    }

    private static PushMessage.Notification2 toNotification(RemoteMessage.Notification notification) {
        // A data-only message has no notification block, so the PushMessage gets a null
        // notification.
        if (notification == null) {
            return null;
        }
        return PushMessage.Notification2.builder()
                .setTitle(notification.getTitle())
                .setBody(notification.getBody())
                .setClickAction(notification.getClickAction())
                .build();
    }
}
