/*
 * Holds the audio tracks of the current stream and the chosen track id, and edits playback URLs
 * through an "audio" query parameter. setAudioTracks resets the choice, setSelectedTrackId
 * overrides it, and appendAudioParam reads it, so the id a URL gets is whichever of those two
 * calls ran last.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import okhttp3.HttpUrl;

import ru.vellanix.apps.khl.model.AudioTrack;
import ru.vellanix.apps.khl.screens.audiotrack.AudioTrackArguments;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.ArrayUtils;

final class AudioTrackSelector {

    private AudioTrack[] mAudioTracks;

    private String mSelectedTrackId;

    private static boolean isMainTrack(AudioTrack audioTrack) {
        return "main".equalsIgnoreCase(audioTrack.getId());
    }

    boolean hasAudioTracks() {
        return mAudioTracks != null && mAudioTracks.length > 0;
    }

    AudioTrackArguments buildSelection() {
        // With no tracks stored, offers a single default track preselected as "main".
        return mAudioTracks == null
                ? new AudioTrackArguments(
                        AndroidUtils.arrayOf(AudioTrack.getDefault()), "main")
                : new AudioTrackArguments(mAudioTracks, mSelectedTrackId);
    }

    void setAudioTracks(AudioTrack[] audioTracks) {
        String selectedTrackId = null;
        if (audioTracks == null || audioTracks.length == 0) {
            mAudioTracks = null;
        } else {
            mAudioTracks = audioTracks;
            // Prefers "main" when any track has that id, ignoring case; otherwise the first track
            // wins, e.g. ids [en, ru] select en.
            selectedTrackId = !ArrayUtils.anyMatch(mAudioTracks, AudioTrackSelector::isMainTrack)
                    ? audioTracks[0].getId()
                    : "main";
        }

        mSelectedTrackId = selectedTrackId;
    }

    void setSelectedTrackId(String selectedTrackId) {
        mSelectedTrackId = selectedTrackId;
    }

    public String extractAudioParam(String url) {
        // HttpUrl.parse returns null for a string it cannot parse, so a malformed URL throws
        // NullPointerException here and in the other URL methods.
        return HttpUrl.parse(url).queryParameter("audio");
    }

    public String removeAudioParam(String url) {
        return HttpUrl.parse(url).newBuilder().removeAllQueryParameters("audio")
                .build().toString();
    }

    String appendAudioParam(final String url) {
        // A null id or one equal to "main" leaves the URL untouched; otherwise the id is appended,
        // e.g. ru turns .../x.m3u8 into .../x.m3u8?audio=ru. Appending does not replace an
        // existing audio parameter, so callers can strip it first with removeAudioParam.
        if (mSelectedTrackId == null
                || AndroidUtils.equalsNullSafe(mSelectedTrackId, "main")) {

            return url;
        }

        return HttpUrl.parse(url).newBuilder()
                .addQueryParameter("audio", mSelectedTrackId)
                .build().toString();
    }
}
