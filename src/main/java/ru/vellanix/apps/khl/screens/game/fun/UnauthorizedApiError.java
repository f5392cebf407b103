/*
 * ApiError preset with an authorization message and HTTP status 401, Unauthorized.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import ru.vellanix.apps.khl.model.ApiError;

public class UnauthorizedApiError extends ApiError {
    public UnauthorizedApiError() {
        super("You are not authorized to perform this action", 401);
    }
}
