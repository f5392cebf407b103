/*
 * Remembers the last fullscreen state and passes each change, with the window it applies to, to
 * every registered listener.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.view.Window;

import java.util.ArrayList;
import java.util.List;

final class FullscreenDispatcher {

    private List listeners;
    private boolean fullscreen;

    void addListener(FullscreenListener listener) {
        // The list is created on the first add. A listener that is already registered is not added
        // a second time.
        if (listeners == null) {
            listeners = new ArrayList();
        } else if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    void dispatchFullscreen(Window window, boolean fullscreen) {
        // The state is recorded even when no listeners exist, so isFullscreen reflects the latest
        // dispatch.
        this.fullscreen = fullscreen;

        if (listeners == null || listeners.size() <= 0) {
            return;
        }

        // The loop runs over a copy, so a listener may add or remove listeners during its callback
        // without disturbing the iteration.
        List<FullscreenListener> listeners = new ArrayList<>(this.listeners);
        for (int i = 0; i < listeners.size(); i++) {
            FullscreenListener listener = listeners.get(i);
            listener.onFullscreenChanged(window, fullscreen);
        }
    }

    boolean isFullscreen() {
        return fullscreen;
    }

    void removeListener(FullscreenListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

}
