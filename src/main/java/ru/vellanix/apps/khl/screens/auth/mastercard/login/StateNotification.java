/*
 * Immutable snapshot of login state; Lombok's @Data generates its getters, constructor, equals,
 * hashCode and toString.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login;

import lombok.Data;

@Data
final class StateNotification {

    private final boolean isAuthInProgress;
    private final boolean isAuthorized;
    private final Throwable authError;

}
