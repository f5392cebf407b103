package ru.mirerix.khl.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils {
    private static final String TAG = LogUtils.makeLogTag(NetworkUtils.class);

    /**
     * @param ctx The application context
     * @return true if device has connected wifi or mobil network
     */
    public static boolean isOnline(Context ctx) {
        // The active network info is fetched twice; a null result means no default network, and
        // the method then reports offline.
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

}
