/*
 * Stores the score-visibility flag in default SharedPreferences and mirrors it in a BehaviorRelay
 * seeded by the constructor, so each subscriber first gets the current value. The setter persists
 * the new value and emits it together.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import lombok.NonNull;
import com.jakewharton.rxrelay.BehaviorRelay;

import rx.Observable;

public final class ScoreSettingsProvider implements ScoreSettings {

    private final BehaviorRelay<Boolean> sportsState = BehaviorRelay.create();

    private final SharedPreferences preferences;

    public ScoreSettingsProvider(@NonNull Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        sportsState.call(isScoreVisible());
    }

    private boolean isScoreVisible() {
        // A missing key reads as true, so scores start visible.
        return preferences.getBoolean("KhlScoreSettingsProvider.isScoreVisible", true);
    }

    @NonNull
    @Override
    public Observable<Boolean> getVisibilityState() {
        return sportsState;

    }

    @Override
    public void setScoreVisible(boolean visible) {
        synchronized (sportsState) {
            // Under the relay's lock, an unchanged value returns early, so repeated calls neither
            // write nor re-emit.
            if (visible != sportsState.getValue()) {
                preferences.edit().putBoolean("KhlScoreSettingsProvider.isScoreVisible", visible).apply();
                sportsState.call(visible);
            }
        }
    }
}
