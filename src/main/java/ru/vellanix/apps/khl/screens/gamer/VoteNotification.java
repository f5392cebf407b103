/*
 * Immutable pairing of a vote state code with an optional error; Lombok @Data generates
 * constructor, getters, equals and hashCode.
 */
package ru.vellanix.apps.khl.screens.gamer;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.Data;

@Data
final class VoteNotification {

    /**
     * Restricts annotated ints to the three constants below; source retention means only lint
     * checks it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_IDLE, STATE_SUCCESS, STATE_ERROR})
    @interface State {}

    static final int STATE_IDLE = 0;
    static final int STATE_SUCCESS = 1;
    static final int STATE_ERROR = 2;

    private final int state;
    private final Throwable error;
}
