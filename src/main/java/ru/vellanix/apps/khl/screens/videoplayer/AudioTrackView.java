/*
 * Screen contract for audio tracks: show a track name, mark the chosen track, and close.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import ru.vellanix.apps.khl.screens.audiotrack.AudioTrackArguments;

public interface AudioTrackView {

    void showTrackName(String trackName);

    void selectAudioTrack(AudioTrackArguments track);

    void close();
}
