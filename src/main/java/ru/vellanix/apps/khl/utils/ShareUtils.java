/*
 * Opens the system chooser to share plain text from the given activity.
 */
package ru.vellanix.apps.khl.utils;

import android.app.Activity;

import androidx.core.app.ShareCompat;

public abstract class ShareUtils {

    public static void shareText(Activity activity, String shareText) {
        new ShareCompat.IntentBuilder(activity)
                .setType("text/plain")
                .setText(shareText)
                .startChooser();
    }

}
