/*
 * Callback pair signalling when buffering begins and when it ends.
 */
package ru.vellanix.apps.khl.player.listeners;

public interface OnBufferingListener {

    void onBufferingStart();
    void onBufferingEnd();
}
