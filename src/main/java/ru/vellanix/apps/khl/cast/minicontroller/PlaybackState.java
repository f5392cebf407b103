/*
 * Coarse playback states that the model reports to the presenter.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

public enum PlaybackState {
    PLAYING,
    PAUSED,
    BUFFERING,
    NONE
}
