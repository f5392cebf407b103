/*
 * Carries the track array and the selected track id between fragments, using Parameters for
 * conversion to and from a Bundle or Intent. The presenter creates a new instance with a different
 * id to report a choice.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import ru.vellanix.apps.khl.model.AudioTrack;

public final class AudioTrackArguments extends Parameters {
    private final AudioTrack[] tracks;
    private final String selectedId;

    public String getSelectedId() {
        return selectedId;
    }

    public AudioTrack[] getTracks() {
        return tracks;
    }

    public AudioTrackArguments(AudioTrack[] tracks, String selectedId) {
        this.tracks = tracks;
        this.selectedId = selectedId;
    }
}
