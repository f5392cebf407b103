package ru.vellanix.apps.khl.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import ru.vellanix.apps.khl.model.sap.SapInteractionBody;
import ru.vellanix.apps.khl.model.sap.SapProfileBody;

import rx.Completable;

/**
 * Client of the SAP marketing service: sends the user's profile (phone and marketing consent), the
 * app install interaction, and opens tracking links. The tree names no address for it: the base URL
 * comes from the system property {@link #SERVER_URL_PROPERTY}, and the paths follow the method
 * names.
 */
public final class SapClient {

    /**
     * Name of the system property handed to KhlApi.serverUrl, together with the fallback address
     * given below.
     */
    public static final String SERVER_URL_PROPERTY = "khl.sap_url";

    private interface SapApi {
        @GET
        Completable track(@Url String url);

        @POST("profiles")
        Completable postProfile(@Body SapProfileBody body);

        @POST("interactions")
        Completable postInteractions(@Body SapInteractionBody body);
    }

    private final SapApi mApi;

    public SapClient(OkHttpClient httpClient) {
        // Relative paths here resolve against the base URL, so it must end with "/" or its last
        // segment is dropped. The RxJava adapter is what allows the Completable return types.
        mApi = new Retrofit.Builder()
                .baseUrl(KhlApi.serverUrl(SERVER_URL_PROPERTY, "https://sap.example/api/"))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(SapApi.class);
    }

    /**
     * Requests the given tracking link; a relative link resolves against the base URL.
     */
    public Completable track(String url) {
        // Only success or failure is reported; the page content is not read.
        return mApi.track(url);
    }

    public Completable postProfile(SapProfileBody body) {
        return mApi.postProfile(body);
    }

    public Completable postInteractions(SapInteractionBody body) {
        return mApi.postInteractions(body);
    }
}
