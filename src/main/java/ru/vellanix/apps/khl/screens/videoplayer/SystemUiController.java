/*
 * Switches the view between immersive fullscreen flags and a layout that still draws behind the
 * system bars. It also watches visibility changes and runs exitAction when the system leaves
 * fullscreen. The constructor starts in the shown state and registers the listener.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.view.View;

/**
 * Class for controlling system UI (status bar, navigation bar) visibility
 */
final class SystemUiController {

    /**
     * The layout flags plus low profile, fullscreen, hide-navigation and immersive. Both bars are
     * hidden, and a user swipe brings them back and clears these flags.
     */
    private static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE;

    private final View view;
    private final Runnable exitAction;

    void hideSystemUi() {
        view.setSystemUiVisibility(HIDE_FLAGS);
    }

    void showSystemUi() {
        // Keeping the three layout flags leaves content laid out as in fullscreen, so it does not
        // resize when the bars are hidden again.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    SystemUiController(View view, Runnable exitAction) {
        this.view = view;
        showSystemUi();
        // Field initializers run before the constructor body, so visibilityListener is already set
        // here even though it is declared below.
        this.view.setOnSystemUiVisibilityChangeListener(visibilityListener);
        this.exitAction = exitAction;
    }

    private final View.OnSystemUiVisibilityChangeListener visibilityListener
            = new View.OnSystemUiVisibilityChangeListener() {

        private int lastVisibility;

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // XOR finds the bits that changed. Example: last 4 (the fullscreen flag) and now 0
            // gives diff 4, and because the new value lacks that bit the exit action runs.
            // lastVisibility starts at 0, so a first report without the fullscreen bit does not
            // trigger it.
            int diff = lastVisibility ^ visibility;
            lastVisibility = visibility;

            if ((diff & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0
                    && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                //exit fullscreen
                exitAction.run();
            }
        }
    };

}
