/*
 * Switches a view's system UI between a layout-stable default and immersive fullscreen, and runs a
 * callback when the status bar comes back. The constructor applies the default flags and installs
 * the listener; showSystemUi and hideSystemUi only swap the flag set.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.view.View;

final class DecorHelper {

    // 3847
    private static final int SYSTEM_UI_FULLSCREEN = View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_IMMERSIVE
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LOW_PROFILE;

    // 1792
    private static final int SYSTEM_UI_DEFAULT = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    private final View mView;
    private final Runnable mCallback;
    private final View.OnSystemUiVisibilityChangeListener mOnSystemUiVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener() {

        // Starts at 0, so a first event without the fullscreen bit yields no difference and no
        // callback.
        private int mLastSystemUiFlags;

        @Override
        public final void onSystemUiVisibilityChange(int visibility) {
            int diff = mLastSystemUiFlags ^ visibility;
            mLastSystemUiFlags = visibility;
            // Fires only on a transition. For example, if the last flags had FULLSCREEN and the
            // new visibility lacks it, both tests pass and the callback runs; repeated events
            // without the bit do nothing.
            if ((diff & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    mCallback.run();
                }
            }
        }
    };

    DecorHelper(View view, Runnable callback) {
        mView = view;
        view.setSystemUiVisibility(SYSTEM_UI_DEFAULT);
        view.setOnSystemUiVisibilityChangeListener(mOnSystemUiVisibilityChangeListener);
        mCallback = callback;
    }

    void showSystemUi() {
        mView.setSystemUiVisibility(SYSTEM_UI_DEFAULT);
    }

    void hideSystemUi() {
        mView.setSystemUiVisibility(SYSTEM_UI_FULLSCREEN);
    }
}
