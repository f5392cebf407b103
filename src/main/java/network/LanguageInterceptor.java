/*
 * Replaces the Accept-Language header of every request with the language of the current locale,
 * keeping English as a lower-priority fallback.
 */
package network;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class LanguageInterceptor implements Interceptor {
    private final Context context;

    public LanguageInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read on each request, so a locale change applies to the next call without rebuilding the
        // client.
        final String language = context.getResources().getConfiguration().locale.getLanguage();
        String acceptLanguageValue = "en";
        if (!TextUtils.isEmpty(language)) {
            // E.g. language "de" gives "de, en;q=0.9", while an empty language sends plain "en".
            acceptLanguageValue = language + ", en;q=0.9";
        }

        final Request newRequest = chain.request().newBuilder()
                .removeHeader("Accept-Language")
                .addHeader("Accept-Language", acceptLanguageValue)
                .build();
        return chain.proceed(newRequest);
    }
}
