/*
 * Carries the tracks to choose from and the currently selected track id into the audio track
 * screen, and back out again as its result. The array is stored by reference as given, not copied.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.model.AudioTrack;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

public final class AudioTrackParameters extends Parameters {

    private final AudioTrack[] mTracks;
    private final String mSelectedId;

    public AudioTrackParameters(final AudioTrack[] tracks, final String selectedId) {
        mTracks = tracks;
        mSelectedId = selectedId;
    }

    @Nullable
    public String getSelectedId() {
        return mSelectedId;
    }

    public AudioTrack[] getTracks() {
        return mTracks;
    }
}
