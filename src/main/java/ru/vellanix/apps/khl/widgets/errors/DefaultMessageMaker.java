/*
 * Turns any Throwable into a user-facing string. An IOException is first unwrapped to its cause,
 * and the result is then matched in a fixed order. A Mastercard API error gives its own message,
 * an API error gives its message or a generic operation-error string, and an SSL failure gives a
 * security message. Otherwise the code checks for a missing connection and finally returns a
 * default message. Strings are read from the application context kept since construction.
 */
package ru.vellanix.apps.khl.widgets.errors;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import javax.net.ssl.SSLException;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.ApiError;
import ru.vellanix.apps.khl.model.mastercard.MastercardApiError;
import ru.vellanix.apps.khl.utils.Utils;

/**
 * Default implementation of {@link MessageMaker}
 */
public final class DefaultMessageMaker implements MessageMaker {
    private final Context mContext;

    public DefaultMessageMaker(Context context) {
        // Keeps the application context rather than the passed one, so holding this maker does not
        // keep an activity-level context alive.
        mContext = context.getApplicationContext();
    }

    @Override
    public String makeMessage(@NonNull Throwable exception) {
        Resources resources = mContext.getResources();
        if (exception instanceof IOException) {
            // From here on only the cause is inspected. If the IOException has no cause, exception
            // becomes null, no instanceof check matches, and the result falls through to the
            // network or default message.
            exception = exception.getCause();
        }
        // Mastercard API
        if (exception instanceof MastercardApiError) {
            return exception.getMessage();
        }
        // API
        if (exception instanceof ApiError) {
            return getApiErrorMessage(mContext, (ApiError) exception);
        }
        // SSL
        if (exception instanceof SSLException) {
            return resources.getString(R.string.security_error);
        }
        // Network
        if (!Utils.hasActiveConnection(mContext)) {
            return resources.getString(R.string.network_error);
        }

        return resources.getString(R.string.default_error_message);
    }

    private static String getApiErrorMessage(Context context, ApiError exception) {
        String message = exception.getMessage();
        // A null or empty API message falls back to the generic operation-error string.
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.operation_error);
        }
        return message;
    }
}
