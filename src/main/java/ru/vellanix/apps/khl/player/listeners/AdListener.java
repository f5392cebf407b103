/*
 * Callback reporting whether ad playback is active, as one boolean flag.
 */
package ru.vellanix.apps.khl.player.listeners;

public interface AdListener {

    void onAdPlaybackStateChanged(boolean isAdPlaying);
}
