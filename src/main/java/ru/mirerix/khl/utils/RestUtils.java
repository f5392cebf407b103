package ru.mirerix.khl.utils;

import retrofit.RestAdapter;
import retrofit.client.UrlConnectionClient;

import ru.mirerix.khl.Servers;

/**
 * Builds the Retrofit services of the REST servers: the app server (feedback, IP lookup) and the
 * video server (highlights and live streams).
 */
public class RestUtils {
    public static final String API_URL = "http://api.hockey-app.example";
    public static final String VIDEO_API_URL = "http://video.hockey-app.example";

    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, API_URL);
    }

    public static <S> S createBaseIPService(Class<S> serviceClass) {
        return createService(serviceClass, API_URL);
    }

    public static <S> S createHighlightsService(Class<S> serviceClass) {
        return createService(serviceClass, VIDEO_API_URL);
    }

    private static <S> S createService(Class<S> serviceClass, String baseUrl) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Servers.url(baseUrl))
                // OkHttp 2.7 (on the classpath for other clients) refuses FeedbackHandler's PUT, which has no body.
                .setClient(new UrlConnectionClient())
                .build();
        return restAdapter.create(serviceClass);
    }
}
