/*
 * Receives the outcome of a track choice: close when the selection did not change, onResult with
 * the new selection otherwise.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

public interface AudioTrackResultListener {

    void close();

    void onResult(AudioTrackArguments newArguments);
}
