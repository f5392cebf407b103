/*
 * Rewrites the URL of requests to the Webcaster API host by adding a fixed application query
 * parameter. Only requests whose path holds the mobile API segment are changed, and all others
 * pass through untouched.
 */
package ru.vellanix.apps.khl.network.interceptors;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Injects "application" query parameter with "khl_android" value if given request
 * is API request to Webcaster.
 */
public final class WebcasterApplicationInterceptor implements Interceptor {

    private static final String APP_KEY = "application";
    private static final String APP_VALUE = "khl_android";

    private static final String API_PATH = "/api/khl_mobile/";

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request originRequest = chain.request();
        Request request = originRequest;
        final HttpUrl url = originRequest.url();
        // A suffix match accepts the host itself and any name that ends with it.
        if (url.host().endsWith("khl.api.webcaster.pro")) {
            // The segment may appear anywhere in the encoded path, not only at its start.
            if (url.encodedPath().contains(API_PATH)) {
                // The parameter is appended after any existing ones, so "/api/khl_mobile/x?id=5"
                // becomes "...?id=5&application=khl_android". A request that already carries it
                // gets a second copy.
                request = originRequest.newBuilder()
                        .url(url.newBuilder()
                                .addQueryParameter(APP_KEY, APP_VALUE)
                                .build()
                        )
                        .build();
            }
        }
        return chain.proceed(request);
    }

}
