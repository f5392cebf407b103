/*
 * Immutable Lombok value holding a token string and its TokenType; the generated constructor
 * rejects null for either field.
 */
package ru.vellanix.apps.khl.messaging;

import lombok.NonNull;
import lombok.ToString;
import lombok.Value;
import ru.vellanix.apps.khl.model.TokenType;

@Value
@ToString
public class MessagingToken {
    @NonNull String token;
    @NonNull TokenType type;
}
