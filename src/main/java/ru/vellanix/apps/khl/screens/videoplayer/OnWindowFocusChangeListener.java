/*
 * Callback given a window and whether it now has focus.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.view.Window;

public interface OnWindowFocusChangeListener {

    void onWindowFocusChanged(Window window, boolean hasFocus);
}
