/*
 * Callback for new video width and height, and for the first rendered frame.
 */
package ru.vellanix.apps.khl.player.listeners;

public interface VideoListener {
    void onVideoSizeChanged(int w, int h);
    void onRenderedFirstFrame();
}
