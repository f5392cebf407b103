package ru.vellanix.apps.khl.screens.auth.mastercard;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Posted on EventBus whenever the login model publishes an authorized state.
 */
@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MastercardAuthEvent {

    /**
     * The step of the older e-mail flow that posted the event; the flow's host screen moves on by it.
     */
    public enum Type {
        USER_CHECK_FOUND,
        USER_CHEN_NOT_FOUND,
        USER_DATA_RECEIVED,
        USER_AUTHORIZED
    }

    private Type type;
    private String email;
    private String firstName;
    private String lastName;
    private int teamId;
}
