/*
 * Single callback with no arguments, signalling that playback has completed.
 */
package ru.vellanix.apps.khl.player.listeners;

public interface OnCompletionListener {

    void onCompletion();
}
