/*
 * Lets each request through unchanged and reads the server clock from the response, so no header
 * on the request is touched. Responses that came at least partly from the network have their Date
 * header parsed as an HTTP date, and a positive millisecond timestamp goes to the shared
 * ServerTimeProvider.
 */
package ru.vellanix.apps.khl.network.interceptors;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.http.HttpDate;

import ru.vellanix.apps.khl.model.time.ServerTimeProvider;

/**
 * Intercepts server response, extracts date and sends it to {@link ServerTimeProvider}
 */
public final class HttpDateInterceptor implements Interceptor {

    private static final String DATE_HEADER = "Date";

    private final ServerTimeProvider mServerTimeProvider;

    public HttpDateInterceptor(ServerTimeProvider serverTimeProvider) {
        super();
        mServerTimeProvider = serverTimeProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());
        // A response served only from cache has a cacheResponse and no networkResponse, so its
        // stored Date would be old and is skipped. A conditional GET answered by the server has
        // both, and it still counts as fresh.
        if (response.cacheResponse() == null || response.networkResponse() != null) {
            final String dateHeaderValue = response.header(DATE_HEADER);
            if (dateHeaderValue != null) {
                final Date date = HttpDate.parse(dateHeaderValue);
                // HttpDate.parse returns null for a value it cannot parse, and that case leaves
                // the server time unchanged.
                if (date != null) {
                    final long timestamp = date.getTime();
                    // A parsed date of zero or less is dropped, so the epoch itself never becomes
                    // the server time.
                    if (timestamp > 0) {
                        mServerTimeProvider.setServerTime(timestamp, TimeUnit.MILLISECONDS);
                    }
                }
            }
        }
        return response;
    }

}
