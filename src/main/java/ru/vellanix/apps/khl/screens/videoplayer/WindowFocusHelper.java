/*
 * Keeps the latest window focus state and passes focus changes on to registered listeners, which
 * are held in a list created on first registration that ignores duplicates.
 * dispatchWindowFocusChanged stores the state before notifying anyone, so isWindowFocused reflects
 * it even when no listener is registered.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.view.Window;

import java.util.ArrayList;
import java.util.List;

final class WindowFocusHelper {

    private List<OnWindowFocusChangeListener> mOnWindowFocusChangeListeners;

    private boolean mWindowFocused;

    void dispatchWindowFocusChanged(Window window, boolean hasFocus) {
        mWindowFocused = hasFocus;
        List<OnWindowFocusChangeListener> listeners = mOnWindowFocusChangeListeners;
        if (listeners != null && listeners.size() > 0) {
            // Looping over a copy lets a listener add or remove listeners from inside its callback
            // without a ConcurrentModificationException, and such changes take effect from the
            // next dispatch.
            List<OnWindowFocusChangeListener> tmp = new ArrayList<>(mOnWindowFocusChangeListeners);
            for (int i = 0; i < tmp.size(); i++) {
                tmp.get(i).onWindowFocusChanged(window, hasFocus);
            }
        }
    }

    void addOnWindowFocusChangeListener(OnWindowFocusChangeListener listener) {
        List<OnWindowFocusChangeListener> listeners = mOnWindowFocusChangeListeners;
        if (listeners == null) {
            listeners = new ArrayList<>();
            mOnWindowFocusChangeListeners = listeners;
        } else if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    void removeOnWindowFocusChangeListener(OnWindowFocusChangeListener listener) {
        List<OnWindowFocusChangeListener> listeners = mOnWindowFocusChangeListeners;
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    boolean isWindowFocused() {
        return mWindowFocused;
    }

}
