/*
 * Tells the app server about this device's GCM registration id. register and unregister both send
 * that id and the device id as form fields to their own endpoint through post. Each updates
 * GCMRegistrar's registered-on-server flag only after the POST succeeds, so a failed call leaves
 * the flag as it was. post builds the form body, resolves the endpoint through Servers.url and
 * treats any reply other than 200 as an IOException.
 */
package ru.mirerix.khl.http;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ru.mirerix.khl.Constants;
import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.Servers;
import ru.mirerix.khl.utils.LogUtils;

/**
 * Registers and unregisters this device's GCM id on the app server.
 */
public final class ServerUtilities {
    private static final String TAG = LogUtils.makeLogTag(ServerUtilities.class);

    /**
     * Both endpoints are appended to the web service base URL; Servers.url may redirect them at
     * request time.
     */
    private static final String URL_REGISTER = Constants.URL_WEB_SERVICE_API + "register";
    private static final String URL_UNREGISTER = Constants.URL_WEB_SERVICE_API + "unregister";

    private ServerUtilities() {
    }

    /**
     * Blocks on the network, so it runs off the UI thread. Returns whether the server took the id;
     * on success the device is marked registered for GCMRegistrar.isRegisteredOnServer.
     */
    public static boolean register(final Context context, final String regId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ReqConstants.REG_ID, regId);
        params.put(ReqConstants.DEVICE_ID, KHLApplication.getInstance().getDeviceID());
        try {
            post(URL_REGISTER, params);
            // Reached only if post returned without throwing, that is, the server answered 200.
            GCMRegistrar.setRegisteredOnServer(context, true);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Failed to register on server", e);
            return false;
        }
    }

    /**
     * Unlike register, a failure here is only logged and nothing tells the caller whether it
     * worked.
     */
    public static void unregister(final Context context, final String regId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ReqConstants.REG_ID, regId);
        params.put(ReqConstants.DEVICE_ID, KHLApplication.getInstance().getDeviceID());
        try {
            post(URL_UNREGISTER, params);
            GCMRegistrar.setRegisteredOnServer(context, false);
        } catch (IOException e) {
            // The server still holds the id; it drops it when a message to it fails.
            Log.e(TAG, "Failed to unregister on server", e);
        }
    }

    /**
     * Posts the parameters form-encoded; any status other than 200 is an IOException.
     */
    static void post(String endpoint, Map<String, String> params) throws IOException {
        // Joins key=value pairs with '&', so regId "a b" and deviceId "7" become
        // regId=a+b&deviceId=7, in HashMap order. Values are URL-encoded, keys are not.
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=').append(encode(param.getValue()));
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        // The body is turned into bytes first so its exact length can be declared with
        // setFixedLengthStreamingMode, which lets the connection stream it without buffering.
        byte[] bytes = bodyBuilder.toString().getBytes("UTF-8");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(Servers.url(endpoint)).openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            int status = conn.getResponseCode();
            // Only 200 is accepted; any other status, other 2xx codes included, fails the call.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            // The connection is released on success and on every failure path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // A null value is sent as an empty field, as in deviceId=.
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
