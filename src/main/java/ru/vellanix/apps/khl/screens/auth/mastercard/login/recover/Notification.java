/*
 * Immutable state message from the recovery model. state is one of the three int constants,
 * checked only at compile time through the State annotation. throwable holds the error of a failed
 * result and is null in the model's other notifications. Lombok adds getters, equality and
 * toString over both fields.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.recover;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Реализует уведомления, отправляемые со стороны Model.
 */
@ToString
@EqualsAndHashCode
@Deprecated
final class Notification {

    static final int STATE_IDLE = 0;
    static final int STATE_PROGRESS = 1;
    static final int STATE_RESULT = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_IDLE, STATE_PROGRESS, STATE_RESULT})
    @interface State { }

    @Getter
    final int state;
    @Getter
    final Throwable throwable;

    public Notification(@State int state, Throwable throwable) {
        this.state = state;
        this.throwable = throwable;
    }
}
