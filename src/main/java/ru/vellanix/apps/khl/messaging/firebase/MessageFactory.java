/*
 * Converts a Firebase RemoteMessage into the app's Message, copying its data map and, when one is
 * present, its notification's title, body and click action.
 */
package ru.vellanix.apps.khl.messaging.firebase;

import com.google.firebase.messaging.RemoteMessage;

import ru.vellanix.apps.khl.messaging.Message;
import ru.vellanix.apps.khl.utils.Impossibru;

final class MessageFactory {

    private MessageFactory() {
        throw new Impossibru();
    }

    static Message createMessage(RemoteMessage message) {
        Message.Notification notification = createNotification(message.getNotification());
        return new Message(notification, message.getData());
    }

    /**
     * Returns null when the remote message has no notification, so the Message gets a null
     * notification rather than an empty one.
     */
    private static Message.Notification createNotification(RemoteMessage.Notification notification) {
        if (notification == null) {
            return null;
        }

        return Message.Notification
                .builder()
                .title(notification.getTitle())
                .body(notification.getBody())
                .clickAction(notification.getClickAction())
                .build();
    }
}
