/*
 * Shows the rating series explanation dialog at most once, remembering this through a flag in the
 * default shared preferences. It recognises the dialog's result by its request code.
 */
package ru.vellanix.apps.khl.screens.mastercard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public final class RatingSeriesExplanationHelper {

    private static final int REQUEST_CODE = 312;
    private static final String PREFERENCES_TAG = "rating_series_explanation_shown";

    public void tryShow(@NonNull Fragment caller) {
        FragmentActivity activity = caller.getActivity();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean shown = preferences.getBoolean(PREFERENCES_TAG, false);
        if (!shown) {
            // The flag is saved before the dialog opens, so tryShow never offers it again even if
            // this showing is dismissed at once.
            preferences.edit().putBoolean(PREFERENCES_TAG, true).apply();
            RatingSeriesDialogFragment.show(caller, REQUEST_CODE);
        }
    }

    public boolean onActivityResult(@NonNull Context context, int requestCode, int resultCode) {
        return requestCode == REQUEST_CODE;
    }

}
