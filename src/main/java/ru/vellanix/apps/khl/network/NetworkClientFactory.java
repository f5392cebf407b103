/*
 * Builds an OkHttpClient whose cookies live in a java.net CookieHandler, with a private CookieJar
 * adapting between the two APIs. Cookies from responses go to the handler as Set-Cookie header
 * values; for requests, the handler's Cookie header values are split into name=value pairs and
 * parsed against the request URL. The given interceptor lists are added after the cookie jar is
 * set.
 */
package ru.vellanix.apps.khl.network;

import android.content.Context;

import java.io.IOException;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Builds the app's OkHttpClient: cookies kept by the given handler, then the given interceptors.
 */
public final class NetworkClientFactory {

    private NetworkClientFactory() {
        // Static factory only; construction fails even through reflection.
        throw new AssertionError();
    }

    public static OkHttpClient create(Context context, CookieHandler cookieHandler, List<Interceptor> networkInterceptors,
                                      List<Interceptor> interceptors) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(new CookieHandlerJar(cookieHandler));
        // Network interceptors see each request that goes to the network, application interceptors
        // run once per call; both keep the order of the given lists.
        builder.networkInterceptors().addAll(networkInterceptors);
        builder.interceptors().addAll(interceptors);
        return builder.build();
    }

    /**
     * Passes cookies between OkHttp and a java.net CookieHandler.
     */
    private static final class CookieHandlerJar implements CookieJar {
        private final CookieHandler mCookieHandler;

        CookieHandlerJar(CookieHandler cookieHandler) {
            mCookieHandler = cookieHandler;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            final List<String> values = new ArrayList<>();
            for (Cookie cookie : cookies) {
                values.add(cookie.toString());
            }
            try {
                // All cookies of one response go in as a single Set-Cookie entry, each value being
                // that cookie's toString form.
                mCookieHandler.put(url.uri(), Collections.singletonMap("Set-Cookie", values));
            } catch (IOException ignored) {
                // The cookies of this response are lost; the request itself succeeded.
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            final Map<String, List<String>> headers;
            try {
                // An empty map of request headers is passed, so the handler answers only from what
                // it has stored for this URI.
                headers = mCookieHandler.get(url.uri(), Collections.emptyMap());
            } catch (IOException e) {
                return Collections.emptyList();
            }
            final List<Cookie> cookies = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // Only Cookie entries are read; any other header the handler returns, such as
                // Cookie2, is skipped.
                if (!"Cookie".equalsIgnoreCase(entry.getKey())) {
                    continue;
                }
                for (String header : entry.getValue()) {
                    // A header such as "a=1; b=2" yields two pairs, each parsed with the request
                    // URL; pairs that Cookie.parse rejects are dropped.
                    for (String pair : header.split(";")) {
                        final Cookie cookie = Cookie.parse(url, pair.trim());
                        if (cookie != null) {
                            cookies.add(cookie);
                        }
                    }
                }
            }
            return cookies;
        }
    }
}
