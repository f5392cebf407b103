/*
 * Mastercard API error for unauthorized requests; the no-argument constructor supplies a default
 * message and HTTP status 401.
 */
package ru.vellanix.apps.khl.model.mastercard;

public class NotAuthorizedError extends MastercardApiError {
    private static final String DEFAULT_MESSAGE = "You are not authorized to perform this action";

    public NotAuthorizedError() {
        this(DEFAULT_MESSAGE, 401);
    }

    public NotAuthorizedError(String message, int responseCode) {
        super(message, responseCode);
    }
}
