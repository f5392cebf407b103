/*
 * ApiError subtype for this package, passing the error code and HTTP status straight to the
 * parent.
 */
package ru.vellanix.apps.khl.model.mastercard;

import ru.vellanix.apps.khl.model.ApiError;

public class MastercardApiError extends ApiError {

    public MastercardApiError(final String code, final int httpCode) {
        super(code, httpCode);
    }
}
