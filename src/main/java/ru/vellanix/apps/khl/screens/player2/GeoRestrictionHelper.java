/*
 * Checks whether a URL is geo-blocked by requesting it once on the IO scheduler. A FORBIDDEN reply
 * whose JSON body has an error text becomes a GeoError; anything else, including network or parse
 * failures, gives GeoError.NO_ERROR. formatMessage turns such an error into display text.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.text.TextUtils;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.network.HttpCodes;

import rx.Single;
import rx.schedulers.Schedulers;

final class GeoRestrictionHelper {

    private final Gson mGson;
    private final OkHttpClient mHttpClient;

    public GeoRestrictionHelper(OkHttpClient httpClient, Gson gson) {
        mHttpClient = httpClient;
        mGson = gson;
    }

    /**
     * onErrorReturn means the Single never fails, and because fromCallable is lazy the request
     * runs only on subscription.
     */
    Single<GeoError> geoError(String url) {
        return response(
                new Request.Builder()
                        .url(url)
                        .build()
        ).map(this::getGeoError)
                .onErrorReturn(throwable -> GeoError.NO_ERROR)
                .subscribeOn(Schedulers.io());
    }

    private Single<Response> response(Request request) {
        // execute blocks, which is why geoError subscribes on Schedulers.io.
        return Single.fromCallable(() -> mHttpClient.newCall(request).execute());
    }

    private GeoError getGeoError(Response response) {
        ResponseBody body = response.body();
        // Other status codes close the body at once and count as no restriction.
        if (response.code() != HttpCodes.FORBIDDEN) {
            if (body != null) {
                body.close();
            }
            return GeoError.NO_ERROR;
        }
        if (body == null) {
            return GeoError.NO_ERROR;
        }
        try {
            GeoError geoError = mGson.fromJson(body.charStream(), GeoError.class);
            // A forbidden reply without error text is still treated as unrestricted.
            if (geoError.getTextError() == null) {
                return GeoError.NO_ERROR;
            }
            return geoError;
        } finally {
            body.close();
        }
    }

    /**
     * Returns null when there is no text; otherwise every literal "$url" is replaced by the
     * licensee URL if one is given, so "See $url" with "site" becomes "See site".
     */
    String formatMessage(GeoError geoError) {
        String message = geoError.getTextError();
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        if (!TextUtils.isEmpty(geoError.getLicenseeUrl())) {
            message = message.replace("$url", geoError.getLicenseeUrl());
        }
        return message;
    }
}
