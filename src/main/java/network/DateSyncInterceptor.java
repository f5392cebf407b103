/*
 * Sends each request, then takes the Date header of any response with a network part and passes
 * that time to the shared ServerClock through setOffset.
 */
package network;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.http.HttpDate;

import time.clock.ServerClock;

public final class DateSyncInterceptor implements Interceptor {
    private final ServerClock serverClock;

    public DateSyncInterceptor(final ServerClock serverClock) {
        this.serverClock = serverClock;
    }

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        final Response originalResponse = chain.proceed(chain.request());
        // A response served purely from cache has a Date from when it was stored, not the current
        // server time. A response with a network part, such as a revalidated one, still updates
        // the clock.
        if (originalResponse.cacheResponse() != null && originalResponse.networkResponse() == null) {
            // Response from cache - we should not touch date
            return originalResponse;
        }
        final String headerValue = originalResponse.header("Date");
        if (headerValue != null) {
            final Date date = HttpDate.parse(headerValue);
            // A null from HttpDate.parse, or a date at or before the epoch, leaves the previous
            // offset in place.
            if (date != null && date.getTime() > 0)
            serverClock.setOffset(date.getTime(), TimeUnit.MILLISECONDS);
        }

        return originalResponse;
    }
}
