/*
 * Converts a Retrofit response body to a typed value with a Gson TypeAdapter, first letting an
 * optional ApiErrorParser inspect the raw JSON for an embedded error.
 */
package ru.vellanix.apps.khl.utils.retrofit;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import ru.vellanix.apps.khl.network.HttpCodes;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final TypeAdapter<T> adapter;
    private final ApiErrorParser mApiErrorParser;

    GsonResponseBodyConverter(TypeAdapter<T> adapter, ApiErrorParser apiErrorParser) {
        this.adapter = adapter;
        this.mApiErrorParser = apiErrorParser;
    }

    @Override public T convert(ResponseBody value) throws IOException {

        try {
            final String json = value.string();
            if (mApiErrorParser != null) {
                // The body is checked as if it came with status 200, and a non-null parser result
                // aborts conversion as an IOException wrapping it.
                final Throwable error = mApiErrorParser.parseError(HttpCodes.OK, "OK", json);
                if (error != null) {
                    throw new IOException(error);
                }
            }
            return adapter.fromJson(json);
        } finally {
            // Closing in finally releases the body whether parsing succeeds, throws or the parser
            // reports an error.
            value.close();
        }
    }
}
