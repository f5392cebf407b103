/*
 * Immutable title and message pair with Lombok getters and equality.
 */
package ru.vellanix.apps.khl.model;

import lombok.Value;

@Value
public class SubscriptionChangeMessage {

    String title;
    String message;
}
