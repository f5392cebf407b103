/*
 * Callback that receives a Throwable describing a failure.
 */
package ru.vellanix.apps.khl.player.listeners;

public interface OnErrorListener {

    void onError(Throwable error);
}
