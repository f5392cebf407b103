/*
 * Builds the app's OkHttpClient. It first installs a SQLite-backed cookie store as the
 * process-wide CookieHandler. It then hands that handler, a network-interceptor list holding the
 * server-time interceptor and an ordered list of request interceptors to
 * NetworkClientFactory.create. The class has no instances, because its constructor throws.
 */
package ru.vellanix.apps.khl.network;

import android.content.Context;
import android.util.Log;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import ru.vellanix.apps.khl.model.time.ServerTimeProvider;
import ru.vellanix.apps.khl.network.cookie.PersistentCookieStore;
import ru.vellanix.apps.khl.network.interceptors.HttpDateInterceptor;
import ru.vellanix.apps.khl.network.interceptors.LanguageInterceptor;
import ru.vellanix.apps.khl.network.interceptors.MastercardDeviceInfoInterceptor;
import ru.vellanix.apps.khl.network.interceptors.UserAgentInterceptor;
import ru.vellanix.apps.khl.network.interceptors.WebcasterApplicationInterceptor;
import ru.vellanix.apps.khl.network.interceptors.retry.KhlRetryPolicy;
import ru.vellanix.apps.khl.network.interceptors.retry.RetryInterceptor;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.Utils;

public final class KhlNetworkClientFactory {
    private static final String LOGGER_TAG = "NetworkClient";

    private static final String USER_AGENT = "KHL/Android 3.13.1 202408261";

    private KhlNetworkClientFactory() {
        throw new Impossibru();
    }

    public static OkHttpClient createHttpClient(Context context, ServerTimeProvider serverTimeProvider) {
        CookieHandler cookieHandler = getCookieHandler(context);
        // setDefault replaces the JVM-wide default handler. After each createHttpClient call,
        // other users of the default CookieHandler, such as HttpURLConnection, share this same
        // cookie store.
        CookieHandler.setDefault(cookieHandler);
        return NetworkClientFactory.create(context, cookieHandler, networkInterceptors(serverTimeProvider), interceptors(context));
    }

    private static List<Interceptor> interceptors(Context context) {
        final List<Interceptor> interceptors = new ArrayList<>();

        RetryInterceptor retryInterceptor =
                new RetryInterceptor(new KhlRetryPolicy());

        UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(USER_AGENT);
        WebcasterApplicationInterceptor webcasterApplicationInterceptor = new WebcasterApplicationInterceptor();

        LanguageInterceptor languageInterceptor = new LanguageInterceptor(context);
        // The install id is read once here, when the client is built, and reused for every
        // request.
        MastercardDeviceInfoInterceptor deviceInfoInterceptor = new MastercardDeviceInfoInterceptor(Utils.getInstallId(context));

        // The list keeps this insertion order, with the retry interceptor last. OkHttp runs
        // interceptors in the order they were added, so reordering these lines changes which
        // interceptor sees a request first.
        interceptors.add(webcasterApplicationInterceptor);
        interceptors.add(userAgentInterceptor);
        interceptors.add(languageInterceptor);
        interceptors.add(deviceInfoInterceptor);
        interceptors.add(retryInterceptor);
        return interceptors;
    }

    private static List<Interceptor> networkInterceptors(ServerTimeProvider serverTimeProvider) {
        HttpDateInterceptor httpDateInterceptor = new HttpDateInterceptor(serverTimeProvider);
        // singletonList is immutable, so nothing can append further network interceptors to it.
        return Collections.singletonList(httpDateInterceptor);
    }

    private static HttpLoggingInterceptor loggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor((message) -> {
            Log.d(LOGGER_TAG, message);
        });
        // Level BODY writes request and response headers and full bodies to logcat under the
        // NetworkClient tag.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    private static CookieHandler getCookieHandler(Context context) {
        // ACCEPT_ALL stores every cookie a response sets, without CookieManager's default check
        // that the cookie domain matches the host. The store behind it is shared per application
        // context.
        return new CookieManager(PersistentCookieStore.getInstance(context), CookiePolicy.ACCEPT_ALL);
    }
}
