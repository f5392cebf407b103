/*
 * Retrofit converter factory that pairs plain Gson request serialization with response parsing
 * that first runs the API error parser. Each response converter reads the whole body as a string
 * and hands it to the parser as a 200 OK reply. When the parser finds an error, the converter
 * throws IOException wrapping it. Otherwise the same string is decoded with the Gson adapter for
 * the requested type.
 */
package network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.vellanix.apps.khl.utils.retrofit.ApiErrorParser;

/**
 * Gson converters for Retrofit that also look for an error in successful replies: when the parser
 * finds one in the body, the call fails with it instead of returning a value.
 */
public final class ErrorCheckingConverterFactory extends Converter.Factory {

    private final Gson gson;
    private final ApiErrorParser<?> errorParser;
    private final GsonConverterFactory requestConverters;

    private ErrorCheckingConverterFactory(Gson gson, ApiErrorParser<?> errorParser) {
        this.gson = gson;
        this.errorParser = errorParser;
        this.requestConverters = GsonConverterFactory.create(gson);
    }

    public static ErrorCheckingConverterFactory create(Gson gson, ApiErrorParser<?> errorParser) {
        return new ErrorCheckingConverterFactory(gson, errorParser);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestConverters.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once for each converter and reused for every response.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return body -> {
            try {
                final String json = body.string();
                // Retrofit converts only successful bodies here, so the status is fixed; a null
                // result means the body holds no error.
                final Throwable error = errorParser.parseError(200, "OK", json);
                if (error != null) {
                    // Throwing IOException makes the Retrofit call fail, with the parser's error
                    // as the cause.
                    throw new IOException(error);
                }
                return adapter.fromJson(json);
            } finally {
                // Closing in finally releases the body even when the error check or Gson parsing
                // throws.
                body.close();
            }
        };
    }
}
