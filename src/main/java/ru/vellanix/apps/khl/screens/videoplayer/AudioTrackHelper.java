/*
 * Holds a stream's alternative audio tracks and the selected one, and encodes that choice as an
 * audio query parameter on the stream URL. init sets the list and a default selection, and
 * setSelectedAudioTrackId changes it. transformUrl adds the parameter, while parseAudioTrackId and
 * parseBaseUrl read it back from, or strip it off, such a URL.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import okhttp3.HttpUrl;

import ru.vellanix.apps.khl.model.AudioTrack;
import ru.vellanix.apps.khl.screens.audiotrack.AudioTrackParameters;
import ru.vellanix.apps.khl.utils.ArraysCompat;
import ru.vellanix.apps.khl.utils.Utils;

final class AudioTrackHelper {

    private AudioTrack[] mAudioTracks;
    private String mSelectedId;

    void init(AudioTrack[] audioTracks) {
        if (audioTracks == null || audioTracks.length == 0) {
            mAudioTracks = null;
            mSelectedId = null;
        } else {
            mAudioTracks = audioTracks;
            // Prefers a track whose id is main in any letter case, otherwise the first track; when
            // it matches, the stored id is the lower-case literal.
            boolean zeroAudioTrackIsSelected = ArraysCompat.contains(audioTracks, track -> "main".equalsIgnoreCase(track.getId()));
            mSelectedId = zeroAudioTrackIsSelected ? "main" : audioTracks[0].getId();
        }
    }

    AudioTrackParameters createAudioTrackParameters() {
        AudioTrackParameters parameters;
        if (mAudioTracks == null) {
            // With no tracks the chooser still gets the default track, selected as main.
            parameters = new AudioTrackParameters(Utils.toArray(new AudioTrack[]{AudioTrack.getDefault()}), "main");
        } else {
            parameters = new AudioTrackParameters(mAudioTracks, mSelectedId);
        }
        return parameters;
    }

    boolean canChooseAudioTrack() {
        return mAudioTracks != null && mAudioTracks.length > 0;
    }

    String transformUrl(String url) {
        // main is the stream's own track, so the URL stays as it is; any other id adds audio=<id>.
        // The input must be a URL that HttpUrl accepts.
        if (mSelectedId != null && !Utils.equalsObjects(mSelectedId, "main")) {
           return HttpUrl.parse(url).newBuilder().addQueryParameter("audio", mSelectedId).build().toString();
        } else {
            return url;
        }
    }

    void setSelectedAudioTrackId(String id) {
        mSelectedId = id;
    }

    public String parseAudioTrackId(String uriString) {
        return HttpUrl.parse(uriString).queryParameter("audio");
    }

    public String parseBaseUrl(String uriString) {
        return HttpUrl.parse(uriString).newBuilder().removeAllQueryParameters("audio").build().toString();
    }
}
