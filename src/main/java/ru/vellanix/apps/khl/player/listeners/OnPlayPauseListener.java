/*
 * Callback pair that signals separate play and pause events.
 */
package ru.vellanix.apps.khl.player.listeners;

public interface OnPlayPauseListener {

    void onPlay();
    void onPause();
}
