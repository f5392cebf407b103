/*
 * Maps an HTTP status code, message, body and optional request URL to an error.
 */
package ru.vellanix.apps.khl.utils.retrofit;

import okhttp3.HttpUrl;

public interface ApiErrorParser<T extends Throwable> {

    @SuppressWarnings("unused")
    public T parseError(HttpUrl requestedUrl, int code, String message, String body);

    public T parseError(int code, String message, String body);
}
