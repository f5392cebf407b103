package network;

import android.content.Context;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.cookies.PersistentCookieStore;

import network2.DefaultRetryPolicy;
import network2.RetryInterceptor;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import ru.vellanix.apps.khl.utils.AndroidUtils;

import time.clock.ServerClock;

/**
 * Builds the app's OkHttpClient: persistent cookies, the server-date sync as a network interceptor,
 * then the header and parameter interceptors and the retry interceptor.
 */
public final class HttpClientFactory {

    private HttpClientFactory() {
        throw new AssertionError();
    }

    public static OkHttpClient create(Context context, ServerClock serverClock) {
        // ACCEPT_ALL stores cookies from any host; the store keeps them in a database across
        // restarts.
        final CookieHandler cookieHandler = new CookieManager(PersistentCookieStore.getInstance(context), CookiePolicy.ACCEPT_ALL);
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(new CookieHandlerJar(cookieHandler));
        builder.addNetworkInterceptor(new DateSyncInterceptor(serverClock));
        // The header-adding interceptors run before the retry interceptor, so every retried
        // attempt already carries them.
        builder.addInterceptor(new ApplicationParamInterceptor());
        builder.addInterceptor(new LanguageInterceptor(context));
        builder.addInterceptor(new DeviceHeaderInterceptor(AndroidUtils.getInstallId(context)));
        builder.addInterceptor(new RetryInterceptor(new DefaultRetryPolicy()));
        return builder.build();
    }

    /**
     * Passes cookies between OkHttp and a java.net CookieHandler.
     */
    private static final class CookieHandlerJar implements CookieJar {
        private final CookieHandler cookieHandler;

        CookieHandlerJar(CookieHandler cookieHandler) {
            this.cookieHandler = cookieHandler;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            final List<String> values = new ArrayList<>();
            for (Cookie cookie : cookies) {
                values.add(cookie.toString());
            }
            try {
                cookieHandler.put(url.uri(), Collections.singletonMap("Set-Cookie", values));
            } catch (IOException ignored) {
                // The cookies of this response are lost; the request itself succeeded.
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            final Map<String, List<String>> headers;
            try {
                headers = cookieHandler.get(url.uri(), Collections.emptyMap());
            } catch (IOException e) {
                return Collections.emptyList();
            }
            final List<Cookie> cookies = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (!"Cookie".equalsIgnoreCase(entry.getKey())) {
                    continue;
                }
                for (String header : entry.getValue()) {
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
