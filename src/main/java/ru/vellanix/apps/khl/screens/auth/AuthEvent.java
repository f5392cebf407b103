/*
 * Immutable value describing an auth outcome. Each static factory builds a new instance and sets
 * its type, and only error() also stores a throwable. Lombok supplies getters without the m
 * prefix, plus equals/hashCode and toString over both fields.
 */
package ru.vellanix.apps.khl.screens.auth;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@EqualsAndHashCode
@ToString
@Accessors(prefix = {"m"})
public final class AuthEvent implements Serializable {

    public enum EventType {
        LOGIN,
        LOGOUT,
        CANCEL,
        ERROR
    }

    // Null for every type except ERROR. For ERROR it holds whatever throwable the caller passed,
    // which may itself be null.
    private Throwable mException;

    private EventType mType;

    public static AuthEvent login() {
        AuthEvent event = new AuthEvent();
        event.mType = EventType.LOGIN;
        return event;
    }

    public static AuthEvent logout() {
        AuthEvent event = new AuthEvent();
        event.mType = EventType.LOGOUT;
        return event;
    }

    public static AuthEvent cancel() {
        AuthEvent event = new AuthEvent();
        event.mType = EventType.CANCEL;
        return event;
    }

    public static AuthEvent error(Throwable e) {
        AuthEvent event = new AuthEvent();
        event.mType = EventType.ERROR;
        event.mException = e;
        return event;
    }

    private AuthEvent() {
    }
}
