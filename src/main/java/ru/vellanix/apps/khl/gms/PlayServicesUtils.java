/*
 * Asks Google Play services whether they can be used on this device. When they cannot, it posts
 * the library's error notification for the returned status and reports false.
 */
package ru.vellanix.apps.khl.gms;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class PlayServicesUtils {

    public static boolean checkServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);

        if (status == ConnectionResult.SUCCESS) {
            return true;
        }

        googleApiAvailability.showErrorNotification(context, status);

        return false;
    }
}
