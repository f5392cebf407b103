/*
 * Keeps the score-visibility flag in the default SharedPreferences and mirrors it in a
 * BehaviorRelay, so each subscriber gets the current value at once and then every change.
 * isScoreVisible() and getVisibilityState() both return the same relay.
 */
package ru.vellanix.apps.khl.providers.scoresettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jakewharton.rxrelay.BehaviorRelay;

import lombok.NonNull;
import app.settings.ScoreSettings;
import rx.Observable;

public final class KhlScoreSettingsProvider implements ScoreSettingsProvider, ScoreSettings {

    private static final String TAG = KhlScoreSettingsProvider.class.getSimpleName();

    private static final String IS_SCORE_VISIBLE_KEY = TAG + ".isScoreVisible";

    private final SharedPreferences mPreferences;

    private final BehaviorRelay<Boolean> mIsScoreVisibleRelay = BehaviorRelay.create();

    public KhlScoreSettingsProvider(@NonNull Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Seeding the relay here means getValue() in setScoreVisible() always has a value to
        // unbox.
        mIsScoreVisibleRelay.call(getIsScoreVisible());
    }

    @Override
    public void setScoreVisible(boolean isScoreVisible) {
        // Under the lock, two concurrent calls cannot both see the same old value, so each real
        // change is stored and emitted once; an equal value emits nothing.
        synchronized (mIsScoreVisibleRelay) {
            final boolean old = mIsScoreVisibleRelay.getValue();
            if (isScoreVisible != old) {
                mPreferences.edit().putBoolean(IS_SCORE_VISIBLE_KEY, isScoreVisible).apply();
                mIsScoreVisibleRelay.call(isScoreVisible);
            }
        }
    }

    private boolean getIsScoreVisible() {
        // Scores are shown by default when nothing has been stored.
        return mPreferences.getBoolean(IS_SCORE_VISIBLE_KEY, true);
    }

    @Override
    public Observable<Boolean> isScoreVisible() {
        return mIsScoreVisibleRelay;
    }

    @Override
    public Observable<Boolean> getVisibilityState() {
        return mIsScoreVisibleRelay;
    }
}
