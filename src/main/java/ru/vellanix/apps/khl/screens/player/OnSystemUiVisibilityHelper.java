/*
 * Detects when the system bars become visible again by XOR-ing each new visibility flag set with
 * the previous one. On Jelly Bean and later it watches the fullscreen flag; on older versions it
 * watches the hide-navigation flag. Subclasses supply the reaction.
 */
package ru.vellanix.apps.khl.screens.player;

import android.os.Build;
import android.view.View;

/**
 * Calls {@link #onSystemUiVisible()} when the system UI flag used for hiding goes from set to cleared.
 */
abstract class OnSystemUiVisibilityHelper implements View.OnSystemUiVisibilityChangeListener {

    /**
     * Starts at 0. Because of this, the first change can never fire the callback: diff equals
     * visibility, so the watched bit cannot be both changed and cleared.
     */
    private int mLastSystemUiFlags;

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {

        // The XOR keeps only the bits that changed. For example, if FULLSCREEN was set last time
        // and is now clear, diff contains FULLSCREEN and visibility lacks it, so onSystemUiVisible
        // runs.
        int diff = mLastSystemUiFlags ^ visibility;
        mLastSystemUiFlags = visibility;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if ((diff & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {

                onSystemUiVisible();
            }
        } else {

            if ((diff & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {

                onSystemUiVisible();
            }
        }
    }

    protected abstract void onSystemUiVisible();
}
