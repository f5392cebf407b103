/*
 * Immutable pair of a state code and an optional error, with Lombok supplying the constructor,
 * getters, equals and hashCode.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone;

import lombok.Data;

@Data
final class StateNotification {
    public static final int READY = 3;
    public static final int FAILURE = 1;
    public static final int SUCCESS = 2;
    public static final int LOADING = 0;

    private final int state;
    private final Throwable error;
}
