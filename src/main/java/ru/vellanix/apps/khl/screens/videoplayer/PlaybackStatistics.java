/*
 * Fans player events out to a list of statistics collectors and keeps them pointed at the current
 * player. Between onPrePlayerChange and onPostPlayerChange, play, pause, seek, ad, buffering and
 * release events are dropped, so swapping players is not counted as playback activity. Completion
 * and error still pass through, and setPlayer is not gated. Collector supplies no-op hooks plus
 * position and duration read from the player, for subclasses to use when they report.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import java.util.List;

import ru.vellanix.apps.khl.player.Player;
import ru.vellanix.apps.khl.utils.Lists;

import rx.Completable;

/**
 * Collects playback event to calculate media watching statistics
 */
final class PlaybackStatistics {

    /**
     * Walked on every event, so list order is the order in which collectors are called.
     */
    private final List<Collector> mCollectors;

    private Player mPlayer;
    private boolean mPendingPlayerChange;

    public PlaybackStatistics(List<Collector> collectors) {
        mCollectors = collectors;
    }

    public void setPlayer(Player player) {
        // The same instance is ignored, so collectors hear only of real changes.
        if (mPlayer != player) {
            mPlayer = player;
            for (Collector c : mCollectors) {
                c.setPlayer(player);
            }
        }
    }

    public Completable prepare() {
        if (mCollectors.isEmpty()) {
            return Completable.complete();
        } else {
            // Subscribes to all collectors' preparations at once; with merge, the first error ends
            // the result and unsubscribes the rest.
            return Completable.merge(Lists.map(mCollectors, collector -> collector.prepare()));
        }
    }

    public void onPlay() {
        // While a player change is pending, events from the old player's teardown are dropped.
        if (mPendingPlayerChange) {
            return;
        }

        for (Collector c : mCollectors) {
            c.onPlay();
        }
    }

    public void onPause() {
        if (mPendingPlayerChange) {
            return;
        }

        for (Collector c : mCollectors) {
            c.onPause();
        }
    }

    public void onSeek() {
        if (mPendingPlayerChange) {
            return;
        }

        for (Collector c : mCollectors) {
            c.onSeek();
        }
    }

    public void onStartAd() {
        if (mPendingPlayerChange) {
            return;
        }

        for (Collector c : mCollectors) {
            c.onStartAd();
        }
    }

    public void onStopAd() {
        if (mPendingPlayerChange) {
            return;
        }

        for (Collector c : mCollectors) {
            c.onStopAd();
        }
    }

    public void onBufferingStart() {
        if (mPendingPlayerChange) {
            return;
        }

        for (Collector c : mCollectors) {
            c.onBufferingStart();
        }
    }

    public void onBufferingEnd() {
        if (mPendingPlayerChange) {
            return;
        }

        for (Collector c : mCollectors) {
            c.onBufferingEnd();
        }
    }

    /**
     * Not gated by the pending flag, so completion reaches collectors even during a player change.
     */
    public void onCompletion() {
        for (Collector c : mCollectors) {
            c.onCompletion();
        }
    }

    public void onError(Throwable error) {
        for (Collector c : mCollectors) {
            c.onError(error);
        }
    }

    public void onPlayerReleased() {
        if (mPendingPlayerChange) {
            return;
        }

        for (Collector c : mCollectors) {
            c.onPlayerReleased();
        }
    }

    public void onPostPlayerChange() {
        mPendingPlayerChange = false;
    }

    public void onPrePlayerChange() {
        mPendingPlayerChange = true;
    }

    public static abstract class Collector {

        /**
         * Set only through PlaybackStatistics.setPlayer. Until then it is null, and the getters
         * below return 0 or false.
         */
        private Player mPlayer;

        public Completable prepare() {
            return Completable.complete();
        }

        public void onPlay() {}

        public void onPause() {}

        public void onSeek() {}

        public void onBufferingStart() {}

        public void onBufferingEnd() {}

        public void onStartAd() {}

        public void onStopAd() {}

        public void onPlayerReleased() {}

        public void onError(Throwable error) {}

        public void onCompletion() {}

        public long getPlaybackPositionMs() {
            return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
        }

        public long getDurationMs() {
            return mPlayer == null ? 0 : mPlayer.getDuration();
        }

        public boolean isVideoDynamic() {
            return mPlayer != null && mPlayer.isVideoDynamic();
        }

        /**
         * Private but reachable from the outer class, which is its caller.
         */
        private void setPlayer(Player player) {
            mPlayer = player;
        }
    }
}
