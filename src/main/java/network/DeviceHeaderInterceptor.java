/*
 * Stamps requests bound for the main league API host with a Device header that describes the
 * handset, the OS level and the install id; requests to other hosts pass through untouched.
 */
package network;

import android.os.Build;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ru.vellanix.apps.khl.utils.InstallId;

public final class DeviceHeaderInterceptor implements Interceptor {
    /**
     * Only the host part of this URL is used, and the endsWith check also lets its subdomains
     * match.
     */
    private final String host = HttpUrl.parse("https://api.league.example/api/v1/").host();
    private final String deviceHeader;

    public DeviceHeaderInterceptor(final InstallId installId) {
        // Built once, so it holds the install id read at construction, e.g. "device=<manufacturer>
        // <device>;os=Android 30;id=<id>".
        this.deviceHeader = "device=" + Build.MANUFACTURER + " " + Build.DEVICE + ";os=Android " + Build.VERSION.SDK_INT + ";id=" + installId.getId();
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request originalRequest = chain.request();
        if (originalRequest.url().host().endsWith(host)) {
            return chain.proceed(originalRequest.newBuilder()
                    .removeHeader("Device")
                    .addHeader("Device", deviceHeader)
                    .build());
        }
        return chain.proceed(originalRequest);
    }
}
