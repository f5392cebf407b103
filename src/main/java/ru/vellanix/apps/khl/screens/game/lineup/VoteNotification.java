/*
 * Value for the outcome of a vote: one of the idle, success or error state codes plus a throwable.
 * Lombok's @Data generates its constructor, getters, equals, hashCode and toString.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.Data;

@Data
final class VoteNotification {

    static final int STATE_IDLE = 0;
    static final int STATE_SUCCESS = 1;
    static final int STATE_ERROR = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_IDLE, STATE_SUCCESS, STATE_ERROR})
    @interface State {
    }

    private final int state;
    private final Throwable error;
}
