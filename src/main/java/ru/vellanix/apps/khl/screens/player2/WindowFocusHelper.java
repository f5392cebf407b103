/*
 * Records the latest window focus state and forwards each focus change to a set of listeners that
 * is created on first registration and holds no duplicates.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.view.Window;

import java.util.ArrayList;
import java.util.List;

final class WindowFocusHelper {

    /**
     * Last value passed to dispatchWindowFocusChanged; false until the first dispatch.
     */
    private boolean mWindowFocused;
    /**
     * Null until the first listener is added, so every reader checks for null first.
     */
    private List<OnWindowFocusChangeListener> mOnWindowFocusChangeListeners;

    void dispatchWindowFocusChanged(final Window window, final boolean hasFocus) {
        mWindowFocused = hasFocus;
        List<OnWindowFocusChangeListener> listeners = mOnWindowFocusChangeListeners;
        if (listeners != null) {
            // The count is read from the live list before copying, and the copy has the same size,
            // so the loop stays in bounds.
            int N = listeners.size();
            if (N > 0) {
                // Iterate over copy in case one of the listeners removes itself
                List<OnWindowFocusChangeListener> copy = new ArrayList<>(listeners);
                for (int i = 0; i < N; i++) {
                    copy.get(i).onWindowFocusChanged(window, hasFocus);
                }
            }
        }
    }

    boolean isWindowFocused() {
        return mWindowFocused;
    }


    void addOnWindowFocusChangeListener(OnWindowFocusChangeListener listener) {
        if (mOnWindowFocusChangeListeners == null) {
            mOnWindowFocusChangeListeners = new ArrayList<>();
        } else if (mOnWindowFocusChangeListeners.contains(listener)) { // already has this listener
            return;
        }
        mOnWindowFocusChangeListeners.add(listener);
    }


    void removeOnWindowFocusChangeListener(OnWindowFocusChangeListener listener) {
        if (mOnWindowFocusChangeListeners != null) {
            mOnWindowFocusChangeListeners.remove(listener);
        }
    }
}
