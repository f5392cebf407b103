/*
 * Turns HTTP error responses into ApiError objects using the injected Gson. The URL-aware overload
 * reads the OAuth-style errorDescription body for URLs containing "oauth" and the messages-array
 * body for all others. It returns NotAuthorizedError for HttpCodes.UNAUTHORIZED and
 * MastercardApiError otherwise. Any exception while parsing falls back to a plain ApiError
 * carrying the HTTP message.
 */
package ru.vellanix.apps.khl.api;

import ru.vellanix.apps.khl.network.HttpCodes;
import ru.vellanix.apps.khl.utils.retrofit.ApiErrorParser;

import com.google.gson.Gson;

import okhttp3.HttpUrl;

import ru.vellanix.apps.khl.model.ApiError;
import ru.vellanix.apps.khl.model.mastercard.MastercardApiError;
import ru.vellanix.apps.khl.model.mastercard.NotAuthorizedError;

public class MastercardApiErrorParser implements ApiErrorParser {

    /**
     * Gson target for the regular error body. Only messages is read here, and only its first
     * entry.
     */
    private static class Error {

        private String[] messages;
        private int error;
    }

    private static class OAuthError {

        private String errorDescription;
    }

    private final Gson gson;

    public MastercardApiErrorParser(Gson gson) {
        this.gson = gson;
    }

    @Override
    public ApiError parseError(int statucCode, String message, String errorBody) {
        try {
            return new MastercardApiError(firstMessage(gson.fromJson(errorBody, Error.class).messages), statucCode);
        } catch (Throwable t) {
            return new ApiError(message, statucCode);
        }
    }

    @Override
    public ApiError parseError(HttpUrl url, int statusCode, String message, String errorBody) {
        try {
            String m;
            // A case-insensitive substring test on the whole URL, so a path segment such as
            // /OAuth/token matches too.
            if (url.toString().toLowerCase().contains("oauth")) {
                m = gson.fromJson(errorBody, OAuthError.class).errorDescription;
            } else {
                m = firstMessage(gson.fromJson(errorBody, Error.class).messages);
            }

            if (statusCode == HttpCodes.UNAUTHORIZED) {
                return new NotAuthorizedError(m, statusCode);
            } else {
                return new MastercardApiError(m, statusCode);
            }
        } catch (Throwable t) {
            return new ApiError(message, statusCode);
        }
    }

    /**
     * A null or empty array gives a null message rather than an exception, so the result is still
     * a typed error, just without text.
     */
    private static String firstMessage(String[] messages) {
        return messages != null && messages.length != 0 ? messages[0] : null;
    }
}
