/*
 * Fans player events out to a fixed list of listeners in list order. suspend() and resume() toggle
 * a flag that silences most events, while stop and error are delivered regardless.
 * setPlayerControl hands every listener the current control, which their getDuration, getPosition
 * and isPlaying read, and getState merges every listener's Completable into one.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import java.util.List;

import player.VideoPlayerControl;
import ru.vellanix.apps.khl.utils.ListUtils;
import rx.Completable;

final class PlayerListenerDispatcher {

    private final List<PlayerListener> listeners;
    /**
     * True between suspend() and resume(); every dispatch method except dispatchStop and
     * dispatchError returns early while it is set.
     */
    private boolean suppressEvents;
    private VideoPlayerControl playerControl;

    public void dispatchPlay() {
        if (suppressEvents) {
            return;
        }

        for (PlayerListener listener : listeners) {
            listener.onPlay();
        }
    }

    public void dispatchPause() {
        if (suppressEvents) {
            return;
        }

        for (PlayerListener listener : listeners) {
            listener.onPause();
        }
    }

    public void dispatchStop() {
        // Delivered even while suspended.
        for (PlayerListener listener : listeners) {
            listener.onStop();
        }
    }

    public void dispatchError(Throwable error) {
        for (PlayerListener listener : listeners) {
            listener.onError(error);
        }
    }

    /**
     * Seek start and end reach listeners as their stall callbacks.
     */
    public void dispatchSeekStart() {
        if (suppressEvents) {
            return;
        }

        for (PlayerListener listener : listeners) {
            listener.onStallStart();
        }
    }

    public void dispatchSeekEnd() {
        if (suppressEvents) {
            return;
        }

        for (PlayerListener listener : listeners) {
            listener.onStallEnd();
        }
    }

    public void dispatchBuffering() {
        if (suppressEvents) {
            return;
        }

        for (PlayerListener listener : listeners) {
            listener.onBuffering();
        }
    }

    public void resume() {
        suppressEvents = false;
    }

    public void suspend() {
        suppressEvents = true;
    }

    public void dispatchCompletion() {
        if (suppressEvents) {
            return;
        }

        for (PlayerListener listener : listeners) {
            listener.onCompletion();
        }
    }

    public void dispatchProgress() {
        if (suppressEvents) {
            return;
        }

        for (PlayerListener listener : listeners) {
            listener.onProgress();
        }
    }

    public void dispatchReset() {
        if (suppressEvents) {
            return;
        }

        for (PlayerListener listener : listeners) {
            listener.onReset();
        }
    }

    public Completable getState() {
        // No listeners gives an already-completed Completable; otherwise the merge completes once
        // every listener's state completes and fails on the first error.
        if (listeners.isEmpty()) {
            return Completable.complete();
        }

        return Completable.merge(ListUtils.mapList(listeners, listener -> ((PlayerListener) listener).getState()));
    }

    public void setPlayerControl(VideoPlayerControl playerControl) {
        // Compared by reference, so setting the same control again notifies nobody; null is passed
        // on too and clears each listener's control.
        if (this.playerControl != playerControl) {
            this.playerControl = playerControl;
            for (PlayerListener listener : listeners) {
                listener.attachControl(playerControl);
            }
        }
    }

    public PlayerListenerDispatcher(List<PlayerListener> listeners) {
        this.listeners = listeners;
    }

    public static abstract class PlayerListener {
        /**
         * Written only through the enclosing dispatcher; while null the getters below return 0 or
         * false.
         */
        private VideoPlayerControl playerControl;

        private void attachControl(VideoPlayerControl playerControl) {
            this.playerControl = playerControl;
        }

        public long getDuration() {
            // Read once into a local so the null check and the call use the same reference.
            final VideoPlayerControl control = playerControl;
            return control == null ? 0 : control.getDuration();
        }

        public long getPosition() {
            final VideoPlayerControl control = playerControl;
            return control == null ? 0 : control.getCurrentPosition();
        }

        public boolean isPlaying() {
            final VideoPlayerControl control = playerControl;
            // Reports the control's isLive() result, or false when no control is attached.
            return control != null && control.isLive();
        }

        /**
         * Callbacks with empty bodies are optional; the abstract ones below must be implemented.
         */
        public void onPlay() {
        }

        public void onPause() {
        }

        public void onStallStart() {
        }

        public void onCompletion() {
        }

        public abstract void onStop();

        public abstract void onError(Throwable error);

        public void onStallEnd() {
        }

        public abstract void onBuffering();

        public abstract void onProgress();

        public abstract void onReset();

        public abstract Completable getState();
    }
}
