package network;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Arrays;
import java.util.Collections;

import app.cookies.PersistentCookieStore;

import network2.DefaultRetryPolicy;
import network2.RetryInterceptor;

import okhttp3.OkHttpClient;

import ru.vellanix.apps.khl.network.NetworkClientFactory;
import ru.vellanix.apps.khl.utils.AndroidUtils;

import time.clock.ServerClock;

/**
 * Builds the app's OkHttpClient: persistent cookies, the server-date sync as a network interceptor,
 * then the header and parameter interceptors and the retry interceptor.
 */
public final class HttpClientFactory {

    private HttpClientFactory() {
        // Static factory only; the throw also stops an instance being made by reflection.
        throw new AssertionError();
    }

    /**
     * Each call builds a new client. The install id is read once here, so every request from that
     * client carries the same value; serverClock reaches only the date-sync interceptor.
     */
    public static OkHttpClient create(Context context, ServerClock serverClock) {
        // ACCEPT_ALL stores cookies from any host; the store keeps them in a database across
        // restarts.
        final CookieHandler cookieHandler = new CookieManager(PersistentCookieStore.getInstance(context), CookiePolicy.ACCEPT_ALL);
        // The header-adding interceptors run before the retry interceptor, so every retried
        // attempt already carries them.
        return NetworkClientFactory.create(context, cookieHandler,
                Collections.singletonList(new DateSyncInterceptor(serverClock)),
                Arrays.asList(new ApplicationParamInterceptor(), new LanguageInterceptor(context),
                        new DeviceHeaderInterceptor(AndroidUtils.getInstallId(context)),
                        new RetryInterceptor(new DefaultRetryPolicy())));
    }
}
