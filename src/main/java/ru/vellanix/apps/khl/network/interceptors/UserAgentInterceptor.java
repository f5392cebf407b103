package ru.vellanix.apps.khl.network.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the given User-Agent with every request, in place of any the request already has.
 */
public final class UserAgentInterceptor implements Interceptor {

    private static final String USER_AGENT_HEADER = "User-Agent";

    private final String mUserAgent;

    public UserAgentInterceptor(String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces an existing User-Agent, where addHeader would send two.
        final Request request = chain.request().newBuilder()
                .header(USER_AGENT_HEADER, mUserAgent)
                .build();
        // Only this copy carries the header; the incoming request is left as it was.
        return chain.proceed(request);
    }
}
