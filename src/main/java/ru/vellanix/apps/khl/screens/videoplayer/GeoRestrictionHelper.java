/*
 * Asks a URL whether playback is blocked in the viewer's region and turns the answer into a user
 * message. geoError runs a blocking OkHttp call on the io scheduler and reads a 403 body as a
 * GeoError. It falls back to GeoError.NO_ERROR for any other status, missing text or failure.
 * formatMessage then fills the licensee link into the text.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.text.TextUtils;

import androidx.annotation.NonNull;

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

    private final OkHttpClient mHttpClient;
    private final Gson mGson;

    public GeoRestrictionHelper(OkHttpClient httpClient, Gson gson) {
        mHttpClient = httpClient;
        mGson = gson;
    }

    /**
     * Retrieves information about geo restriction.
     * @return regional restriction or NO_ERROR.
     */
    Single<GeoError> geoError(String url) {
        // The request is built as soon as geoError is called, so an invalid url throws here
        // instead of becoming NO_ERROR.
        return response(new Request.Builder().url(url).build())
            .map(this::getGeoError)
            .onErrorReturn(e -> GeoError.NO_ERROR)
            .subscribeOn(Schedulers.io());
    }

    private Single<Response> response(final Request request) {
        return Single.fromCallable(() -> mHttpClient.newCall(request).execute());
    }

    @NonNull
    private GeoError getGeoError(Response response) {
        // Only 403 carries a restriction; other responses are closed at once to release the
        // connection.
        if (response.code() != HttpCodes.FORBIDDEN) {
            response.close();
            return GeoError.NO_ERROR;
        }

        final ResponseBody body = response.body();
        if (body == null) {
            return GeoError.NO_ERROR;
        }
        try {
            // An empty body makes Gson return null, so the next line throws; onErrorReturn in
            // geoError maps that, like a parse error, to NO_ERROR.
            GeoError geoError = mGson.fromJson(body.charStream(), GeoError.class);
            if (geoError.getTextError() == null) {
                return GeoError.NO_ERROR;
            } else {
                return geoError;
            }
        } finally {
            body.close();
        }
    }

    String formatMessage(GeoError geoError) {
        final String message = geoError.getTextError();
        if (TextUtils.isEmpty(message)) {
            return null;
        } else {
            final String licenseeUrl = geoError.getLicenseeUrl();
            // Example: the text "See $url" with licensee URL x gives "See x"; without a licensee
            // URL the placeholder stays.
            return !TextUtils.isEmpty(licenseeUrl) ? message.replace("$url", licenseeUrl) : message;
        }
    }
}
