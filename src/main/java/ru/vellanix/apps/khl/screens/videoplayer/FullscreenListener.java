/*
 * Callback that receives the window and the new fullscreen state on each change.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.view.Window;

public interface FullscreenListener {

    void onFullscreenChanged(Window window, boolean isFullscreen);
}
