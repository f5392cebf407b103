/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package ru.vellanix.apps.khl.screens.auth;

public final class AuthException extends RuntimeException {

    public AuthException(final String msg) {
        super(msg);
    }
}
