/*
 * Turns an HTTP error body into an ApiError when it has a top-level "error" member. An object
 * value is mapped with Gson; a plain value is wrapped together with the HTTP code. Any other body
 * yields null.
 */
package ru.vellanix.apps.khl.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;

import ru.vellanix.apps.khl.model.ApiError;
import ru.vellanix.apps.khl.utils.retrofit.ApiErrorParser;

public class KhlApiErrorParser implements ApiErrorParser<ApiError> {
    private static final String API_ERROR = "error";

    private final Gson mGson;

    public KhlApiErrorParser(Gson gson) {
        mGson = gson;
    }

    @Override
    public ApiError parseError(int code, String reason, String body) {
        // Only the first 40 characters are searched, so a body that names "error" later is never
        // parsed.
        if (body.substring(0, Math.min(body.length(), 40)).contains(API_ERROR)) {
            try {
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(body).getAsJsonObject();
                JsonElement errorElem = obj.get(API_ERROR);
                // For example, {"error":"Bad token"} with code 401 gives new ApiError("Bad token",
                // 401); a missing member throws and is caught, returning null.
                return errorElem.isJsonObject() ? mGson.fromJson(errorElem, ApiError.class) : new ApiError(errorElem.getAsString(), code);
            } catch (Throwable t) {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public ApiError parseError(HttpUrl url, int code, String reason, String body) {
        // The URL plays no part in parsing.
        return parseError(code, reason, body);
    }
}
