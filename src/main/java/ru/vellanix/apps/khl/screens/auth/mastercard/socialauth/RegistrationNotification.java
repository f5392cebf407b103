/*
 * Immutable event of the model's registration stream: a state code, plus an authorization and an
 * error, either of which may be null.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.Data;

@Data
final class RegistrationNotification {

    /**
     * Source-only IntDef that limits state to the five constants below; lint checks it, not the
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_AUTHORIZED, STATE_AUTHORIZATION_ERROR, STATE_REGISTERED, STATE_REGISTRATION_ERROR, STATE_CANCELLED})
    @interface State {
    }

    static final int STATE_AUTHORIZED = 0;
    static final int STATE_AUTHORIZATION_ERROR = 1;
    static final int STATE_REGISTERED = 2;
    static final int STATE_REGISTRATION_ERROR = 3;
    static final int STATE_CANCELLED = 4;

    @State
    private final int state;

    @Nullable
    private final NetworkAuthorization networkAuthorization;
    @Nullable
    private final Throwable error;
}
