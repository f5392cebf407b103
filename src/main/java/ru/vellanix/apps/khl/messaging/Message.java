/*
 * Holds a push message as two optional parts: a display payload with title, body and click action,
 * and a free-form string data map. Lombok generates the builder, getters and equality.
 * NotificationHelper.showMessage prefers the display payload and drops a message that has neither
 * part.
 */
package ru.vellanix.apps.khl.messaging;

import androidx.annotation.Nullable;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Builder
@Getter
@EqualsAndHashCode
@AllArgsConstructor
public final class Message {

    @Nullable private final Message.Notification notification;
    @Nullable private final Map<String, String> data;

    @Getter
    @EqualsAndHashCode
    @Builder
    public static final class Notification {
        @Nullable private final String title;
        @Nullable private final String body;
        @Nullable private final String clickAction;
    }

}
