/*
 * Decides whether the update screen should appear and remembers that it was shown. It keeps a
 * marker string in the default SharedPreferences. The screen is wanted only when the app is not
 * the latest version and the stored marker does not match the one this code writes. Only the first
 * common data emission is used.
 */
package ru.vellanix.apps.khl.screens.update.model;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.utils.Utils;

import rx.Single;

public class UpdateScreenRepository implements UpdateScreenDataSource {

    private static final String TAG = Utils.tag(UpdateScreenRepository.class);

    /**
     * Preference key for the marker, made unique by the class tag.
     */
    private static final String SHOWN_FOR_VERSION = TAG + "_shown_for_version";

    @NonNull
    private final Context mContext;
    @NonNull
    private final CommonDataProvider mCommonDataProvider;

    public UpdateScreenRepository(@NonNull final Context context, @NonNull final CommonDataProvider commonDataProvider) {
        // Keeps the application context, so the repository holds no Activity.
        mContext = context.getApplicationContext();
        mCommonDataProvider = commonDataProvider;
    }

    @Override
    public void saveScreenShown() {
        // apply writes in the background, so a read made right after this call still sees the new
        // value in memory.
        PreferenceManager.getDefaultSharedPreferences(mContext)
                .edit()
                .putString(SHOWN_FOR_VERSION, "202408261")
                .apply();
    }

    @Override
    public Single<Boolean> shouldShowScreen() {
        // The boolean is true only when both checks pass. first() takes one emission and then ends
        // the stream, and an empty stream reaches the subscriber as an error.
        return mCommonDataProvider.commonData(false)
                .map(Utils::isLatestAppVersion)
                .map(latest -> !latest && !isScreenAlreadyShownForThisAppVesion())
                .first()
                .toSingle();
    }

    private boolean isScreenAlreadyShownForThisAppVesion() {
        final String shownForVersion = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString(SHOWN_FOR_VERSION, null);
        // Before anything is saved, getString returns null and the check is false, so the screen
        // can be shown.
        return String.valueOf(202408261).equals(shownForVersion);
    }
}
