/*
 * Switches a view's system UI between a normal layout and full screen, and reports when the system
 * leaves full screen. The constructor applies the default flags and registers a listener.
 * hideSystemUi applies the full-screen set and showSystemUi restores the default. The listener
 * compares each reported visibility with the previous one and runs the callback only when the
 * full-screen flag goes from set to cleared.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.os.Build;
import android.view.View;

final class DecorHelper {

    /**
     * Lays content out behind the status and navigation bars at a stable size while leaving both
     * bars visible.
     */
    private static final int SYSTEM_UI_DEFAULT = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    private static int SYSTEM_UI_FULLSCREEN;

    static {
        // Immersive mode exists only from KitKat on, so older devices get the same set without
        // that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SYSTEM_UI_FULLSCREEN = SYSTEM_UI_DEFAULT | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        } else {
            SYSTEM_UI_FULLSCREEN = SYSTEM_UI_DEFAULT | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
    }

    private final View mView;
    private final Runnable mCallback;

    DecorHelper(View view, Runnable callback) {
        mView = view;
        mView.setSystemUiVisibility(SYSTEM_UI_DEFAULT);
        mView.setOnSystemUiVisibilityChangeListener(mOnSystemUiVisibilityChangeListener);
        mCallback = callback;
    }

    void showSystemUi() {
        mView.setSystemUiVisibility(SYSTEM_UI_DEFAULT);
    }

    void hideSystemUi() {
        mView.setSystemUiVisibility(SYSTEM_UI_FULLSCREEN);
    }

    private final View.OnSystemUiVisibilityChangeListener mOnSystemUiVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener() {
        private int mLastSystemUiFlags;

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // Example: the last value had FULLSCREEN and the new one does not, so diff has that
            // bit, the new value lacks it, and the callback runs. The stored value starts at 0, so
            // a first report without FULLSCREEN does not fire.
            int diff = mLastSystemUiFlags ^ visibility;
            mLastSystemUiFlags = visibility;
            if ((diff & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                mCallback.run();
            }
        }
    };

}
