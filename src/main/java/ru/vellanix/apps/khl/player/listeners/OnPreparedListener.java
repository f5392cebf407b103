/*
 * Single callback with no arguments, signalling that preparation is done.
 */
package ru.vellanix.apps.khl.player.listeners;

public interface OnPreparedListener {
    void onPrepared();
}
