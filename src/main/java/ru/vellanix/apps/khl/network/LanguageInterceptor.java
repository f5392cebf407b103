/*
 * OkHttp interceptor that replaces any Accept-Language header on each request with the device
 * locale's language, followed by English at lower weight. The locale is read on every request, so
 * a configuration change applies to the next call.
 */
package ru.vellanix.apps.khl.network;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LanguageInterceptor implements Interceptor {

    private static final String DEFAULT_LANG = "en";
    private static final String ALT_LANG_SUFFIX = ", en;q=0.9";
    private static final String ACCEPT_LANGUAGE = "Accept-Language";

    private final Context mContext;

    public LanguageInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Put language for server.
        final Locale locale = mContext.getResources().getConfiguration().locale;
        final String lang = locale.getLanguage();
        final String acceptLanguage;
        // For a Russian locale the header becomes "ru, en;q=0.9"; an empty language code falls
        // back to plain "en".
        if (!TextUtils.isEmpty(lang)) {
            acceptLanguage = lang + ALT_LANG_SUFFIX;
        } else {
            acceptLanguage = DEFAULT_LANG;
        }

        Request originalRequest = chain.request();
        // Removing before adding leaves exactly one Accept-Language value even if the caller
        // already set one.
        Request requestWithUserAgent = originalRequest.newBuilder()
                .removeHeader(ACCEPT_LANGUAGE)
                .addHeader(ACCEPT_LANGUAGE, acceptLanguage)
                .build();
        return chain.proceed(requestWithUserAgent);
    }
}
