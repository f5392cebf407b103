/*
 * Turns an error response body into an ApiError by checking the start of the body for a marker and
 * then parsing the top-level "error" member of the JSON. The four-argument overload reorders its
 * arguments and hands them to the three-argument one.
 */
package ru.vellanix.apps.khl.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;

import ru.vellanix.apps.khl.model.ApiError;

/**
 * Extracts an {@link ApiError} from an error response body.
 */
public class ApiErrorParser implements ru.vellanix.apps.khl.utils.retrofit.ApiErrorParser<ApiError> {

    private final Gson gson;

    public ApiErrorParser(Gson gson) {
        this.gson = gson;
    }

    @Override
    public ApiError parseError(int code, String msg, String cache) {
        // Only the beginning of the body is checked for an error marker
        final String errorString = cache.substring(0, Math.min(cache.length(), 40));
        // With no match in the first 40 characters the method returns null without parsing. A null
        // cache throws here, because this check sits outside the try.
        if (!errorString.contains("error")) {
            return null;
        }

        try {
            // A body such as {"error":"Bad token"} gives new ApiError("Bad token", code), and an
            // object value is mapped field by field through Gson. A missing "error" key, a
            // non-object root or invalid JSON throws, and the catch turns that into null.
            JsonElement element = new JsonParser().parse(cache).getAsJsonObject().get("error");
            if (element.isJsonObject()) {
                return gson.fromJson(element, ApiError.class);
            } else {
                return new ApiError(element.getAsString(), code);
            }
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public ApiError parseError(HttpUrl home, int without, String responseText, String statusText) {
        // Passes without as the code and responseText as msg, and scans statusText as the body.
        return parseError(without, responseText, statusText);
    }
}
