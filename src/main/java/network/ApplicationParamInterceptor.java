/*
 * OkHttp interceptor that adds an application query parameter to league mobile API calls on the
 * video streaming host and passes every other request through unchanged.
 */
package network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ApplicationParamInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (url.host().endsWith("video.api.streaming.example") && url.encodedPath().contains("/api/league_mobile/")) {
            // addQueryParameter appends rather than replaces, so a URL that already has this
            // parameter carries it twice.
            url = url.newBuilder().addQueryParameter("application", "YOUR_APPLICATION_ID").build();
            request = request.newBuilder().url(url).build();
        }

        return chain.proceed(request);
    }
}
