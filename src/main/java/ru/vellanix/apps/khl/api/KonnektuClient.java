package ru.vellanix.apps.khl.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

import ru.vellanix.apps.khl.model.konnektu.KonnektuInteractionBody;
import ru.vellanix.apps.khl.model.konnektu.KonnektuProfileBody;

import rx.Completable;

/**
 * Client of the Konnektu CRM: sends the user's profile (phone and marketing consent) and the
 * app install interaction. The tree names no address for it: the base URL comes from the system
 * property {@link #SERVER_URL_PROPERTY}, and the paths follow the method names.
 */
public final class KonnektuClient {

    /**
     * Name of the system property handed to KhlApi.serverUrl, together with the fallback address
     * given below.
     */
    public static final String SERVER_URL_PROPERTY = "khl.konnektu_url";

    /**
     * Completable results report only success or failure; any response body is not read.
     */
    private interface KonnektuApi {
        @POST("profiles")
        Completable postProfile(@Body KonnektuProfileBody body);

        @POST("interactions")
        Completable postInteractions(@Body KonnektuInteractionBody body);
    }

    private final KonnektuApi mApi;

    public KonnektuClient(OkHttpClient httpClient) {
        // Retrofit resolves "profiles" and "interactions" against the base URL, so the URL must
        // end with "/" or its last path segment is replaced. The RxJava adapter is what allows the
        // Completable return types.
        mApi = new Retrofit.Builder()
                .baseUrl(KhlApi.serverUrl(SERVER_URL_PROPERTY, "https://konnektu.example/api/"))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(KonnektuApi.class);
    }

    public Completable postProfile(KonnektuProfileBody body) {
        return mApi.postProfile(body);
    }

    public Completable postInteractions(KonnektuInteractionBody body) {
        return mApi.postInteractions(body);
    }
}
