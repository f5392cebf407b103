/*
 * Decides whether to show a notice that this app version is unsupported, and records that it was
 * shown. observeVersionNotice loads content, checks it with isAppVersionSupported, and yields true
 * only when the version is unsupported and the stored marker differs from the constant one.
 * markShown writes that constant into default shared preferences, which silences the notice
 * afterwards.
 */
package app.notice;

import android.content.Context;
import android.preference.PreferenceManager;

import ru.vellanix.apps.khl.utils.AndroidUtils;

import app.content.ContentSource;
import rx.Single;

public class VersionNoticeManager implements VersionNoticeTracker {

    private static final String TAG = AndroidUtils.simpleNameOf(VersionNoticeManager.class);
    private static final String SHOWN_KEY = TAG + "_shown_for_version";

    private final Context context;
    private final ContentSource dataSource;

    public VersionNoticeManager(Context context, ContentSource dataSource) {
        // Keeps the application context, so the manager does not hold on to a shorter-lived one.
        this.context = context.getApplicationContext();
        this.dataSource = dataSource;
    }

    @Override
    public void markShown() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SHOWN_KEY, "202505071").apply();
    }

    private boolean isShownForCurrentVersion() {
        String shownForVersion = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SHOWN_KEY, null);

        // A missing key gives null, which never equals the marker, so the notice counts as not yet
        // shown.
        return String.valueOf(202505071).equals(shownForVersion);
    }

    private Boolean shouldShow(Boolean isVersionSupported) {
        return !isVersionSupported && !isShownForCurrentVersion();
    }

    // Emits whether the notice about an unsupported version should be shown.
    public Single observeVersionNotice() {
        // Only the first emission of load(false) is used; a source that completes empty ends the
        // Single with an error.
        return dataSource.load(false)
                .map(AndroidUtils::isAppVersionSupported)
                .map(this::shouldShow)
                .first()
                .toSingle();
    }
}
