/*
 * Callback through which a window reports gaining or losing input focus.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.view.Window;

public interface OnWindowFocusChangeListener {

    public void onWindowFocusChanged(Window window, boolean hasFocus);
}
