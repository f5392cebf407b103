/*
 * API error for calls that need an authorized user.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import ru.vellanix.apps.khl.model.ApiError;

public class NotAuthorizedError extends ApiError {

    private static final String DEFAULT_MESSAGE = "You are not authorized to perform this action";

    public NotAuthorizedError(String message, int code) {
        super(message, code);
    }

    /**
     * Uses a fixed message and HTTP code 401.
     */
    public NotAuthorizedError() {
        super(DEFAULT_MESSAGE, 401);
    }
}
