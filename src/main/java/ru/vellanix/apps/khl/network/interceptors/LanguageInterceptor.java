/*
 * Adds the device's current locale language to every request's Accept-Language header, with
 * English as a lower-weighted fallback. The language is read again on each call, so a locale
 * change is seen by the next request.
 */
package ru.vellanix.apps.khl.network.interceptors;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Injects Accept-language header with current user language
 */
public final class LanguageInterceptor implements Interceptor {

    private static final String ACCEPT_LANGUAGE = "Accept-Language";

    private static final String DEFAULT_LANG = "en";
    private static final String ALT_LANG_SUFFIX = ", en;q=0.9";

    private final Context mContext;

    public LanguageInterceptor(Context context) {
        super();
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final String lang = mContext.getResources().getConfiguration().locale.getLanguage();
        // A locale of "ru" gives "ru, en;q=0.9", and an English locale gives "en, en;q=0.9". An
        // empty language falls back to plain "en".
        final String headerValue = !TextUtils.isEmpty(lang) ? lang + ALT_LANG_SUFFIX : DEFAULT_LANG;
        // Removing the header first replaces any Accept-Language set earlier in the chain instead
        // of sending two.
        return chain.proceed(chain.request()
                .newBuilder()
                .removeHeader(ACCEPT_LANGUAGE)
                .addHeader(ACCEPT_LANGUAGE, headerValue)
                .build());
    }

}
