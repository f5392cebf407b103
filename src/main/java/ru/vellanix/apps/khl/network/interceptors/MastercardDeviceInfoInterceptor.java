/*
 * Tags requests bound for the card service's host with a Device header that describes the phone,
 * the OS level and the install id. The header text is built once in the constructor. Each call
 * only checks the request host, so requests to other hosts pass unchanged.
 */
package ru.vellanix.apps.khl.network.interceptors;

import android.os.Build;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ru.vellanix.apps.khl.utils.InstallId;

/**
 * Injects Device header with string representation of current environment
 */
public final class MastercardDeviceInfoInterceptor implements Interceptor {

    private static final String DEVICE_HEADER = "Device";

    /**
     * This is only the host part of the fixed base URL. It is parsed once for each instance and
     * compared against every request.
     */
    private final String mMastercardHost = HttpUrl.parse("https://cards.league.example/api/v1/").host();
    private final String mDeviceHeaderValue;

    public MastercardDeviceInfoInterceptor(InstallId installId) {
        super();
        // On API level 30 this yields "device=<manufacturer> <device>;os=Android 30;id=<install
        // id>". The install id is read once here, not on each request.
        mDeviceHeaderValue = "device=" + Build.MANUFACTURER + " " + Build.DEVICE +
                ";os=Android " + Build.VERSION.SDK_INT +
                ";id=" + installId.getId();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request originRequest = chain.request();
        Request request = originRequest;
        final String host = originRequest.url().host();
        // A suffix match accepts the host itself and any host name that ends with the same text,
        // such as a subdomain.
        if (host.endsWith(mMastercardHost)) {
            request = request.newBuilder()
                    .removeHeader(DEVICE_HEADER)
                    .addHeader(DEVICE_HEADER, mDeviceHeaderValue)
                    .build();
        }
        return chain.proceed(request);
    }

}
