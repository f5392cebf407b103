/*
 * Requests a URL on the io scheduler and turns the response into a GeoError. Only a 403 whose JSON
 * body carries error text yields a real error. Any other status, a missing body, a parsed body
 * without text, or a failed request or parse all map to NO_ERROR. describeError then turns a
 * GeoError into display text, putting the licensee URL in place of the $url placeholder.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import rx.schedulers.Schedulers;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;


import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.network.HttpCodes;

import rx.Single;

final class GeoErrorFetcher {

    private final OkHttpClient client;
    private final Gson gson;

    public GeoErrorFetcher(OkHttpClient client, Gson gson) {
        this.client = client;
        this.gson = gson;
    }

    private GeoError parseGeoError(Response response) {
        // Responses other than 403 are closed here because their body is never read.
        if (response.code() != HttpCodes.FORBIDDEN) {
            response.close();
            return GeoError.NO_ERROR;
        }

        ResponseBody body = response.body();
        if (body == null) {
            return GeoError.NO_ERROR;
        }

        // The finally block closes the body whether parsing succeeds or throws.
        try {
            Reader reader = body.charStream();
            GeoError geoError = gson.fromJson(reader, GeoError.class);
            // A body that parses but has no error text counts as no error.
            return geoError.getTextError() != null ? geoError : GeoError.NO_ERROR;
        } finally {
            body.close();
        }
    }

    private static GeoError noGeoError(Throwable error) {
        return GeoError.NO_ERROR;
    }

    private Single executeAsync(Request request) {
        // fromCallable defers the blocking execute until subscription, so the subscribeOn in fetch
        // moves the network call onto the io scheduler.
        return Single.fromCallable(() -> execute2(request));
    }

    private Response execute2(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    String describeError(GeoError geoError) {
        String errorMessage = geoError.getTextError();
        // Null or empty error text gives null rather than an empty message.
        if (TextUtils.isEmpty(errorMessage)) {
            return null;
        }
        if (!TextUtils.isEmpty(geoError.getLicenseeUrl())) {
            String loadingErrorMask = errorMessage;
            // Example: the text "see $url" with licensee URL "x" becomes "see x". Without a
            // licensee URL the text is returned unchanged, placeholder included.
            String loadingErrorText = loadingErrorMask.replace(
                    "$url", geoError.getLicenseeUrl());
            errorMessage = loadingErrorText;
            return errorMessage;
        } else {
            return errorMessage;
        }
    }

    Single fetch(String url) {
        Request req = new Request.Builder().url(url).build();
        // onErrorReturn comes after map, so it also catches exceptions thrown while parsing. The
        // Single therefore emits NO_ERROR instead of failing.
        return executeAsync(req).map(
                        response -> parseGeoError((Response) response))
                        .onErrorReturn(error -> noGeoError((Throwable) error)).subscribeOn(Schedulers.io());
    }

}
