/*
 * Immutable integer state plus optional error; Lombok generates the accessors.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import lombok.Data;

@Data
final class LoginNotification
{
    private final int state;
    private final Throwable error;
}
