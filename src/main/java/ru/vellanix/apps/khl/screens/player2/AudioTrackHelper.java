/*
 * Keeps the audio tracks available for a stream and the id of the selected one, and rewrites
 * stream URLs to match. init sets the tracks and picks a default id. setSelectedAudioTrackId
 * changes the selection. transformUrl adds an "audio" query parameter for any track other than
 * "main". The two parse methods split an existing URL back into its base and its audio id using
 * okhttp's HttpUrl.
 */
package ru.vellanix.apps.khl.screens.player2;

import okhttp3.HttpUrl;

import ru.vellanix.apps.khl.model.AudioTrack;
import ru.vellanix.apps.khl.screens.audiotrack.AudioTrackArguments;
import ru.vellanix.apps.khl.utils.ArraysCompat;
import ru.vellanix.apps.khl.utils.Utils;

final class AudioTrackHelper {

    private AudioTrack[] mAudioTracks;

    private String mSelectedId;

    /**
     * Null or empty input clears both fields. Otherwise the id is "main" if any track id matches
     * it ignoring case; if none does, it is the first track's id. Note that the stored value is
     * the literal "main", not the track's own casing.
     */
    void init(AudioTrack[] audioTracks) {
        if (audioTracks == null || audioTracks.length == 0) {
            mAudioTracks = null;
            mSelectedId = null;
        } else {
            mAudioTracks = audioTracks;
            boolean hasMainId = ArraysCompat.contains(audioTracks, audioChannel -> {
                return "main".equalsIgnoreCase(audioChannel.getId());
            });
            mSelectedId = hasMainId ? "main" : audioTracks[0].getId();
        }
    }

    void setSelectedAudioTrackId(String audioId) {
        mSelectedId = audioId;
    }

    AudioTrackArguments createAudioTrackParameters() {
        if (mAudioTracks == null) {
            // With no tracks, the picker still gets the single default track, selected as "main".
            return new AudioTrackArguments(Utils.toArray(AudioTrack.getDefault()), "main");
        }
        return new AudioTrackArguments(mAudioTracks, mSelectedId);
    }

    /**
     * HttpUrl.parse returns null for strings it cannot parse, so the input must be a valid http or
     * https URL. The result is null when there is no "audio" parameter.
     */
    public String parseAudioTrackId(String url) {
        return HttpUrl
                .parse(url)
                .queryParameter("audio");
    }

    /**
     * Strips every "audio" parameter: ".../v.m3u8?audio=en&q=1" becomes ".../v.m3u8?q=1".
     */
    public String parseBaseUrl(String url) {
        return HttpUrl
                .parse(url)
                .newBuilder()
                .removeAllQueryParameters("audio")
                .build()
                .toString();
    }

    boolean canChooseAudioTrack() {
        return mAudioTracks != null && mAudioTracks.length > 0;
    }

    String transformUrl(String url) {
        // The comparison is case-sensitive. addQueryParameter appends rather than replaces, so the
        // input should be a base URL such as parseBaseUrl returns. For example, selection "en"
        // turns ".../v.m3u8" into ".../v.m3u8?audio=en".
        if (mSelectedId != null && !Utils.equalsObjects(mSelectedId, "main")) {
            return HttpUrl
                    .parse(url)
                    .newBuilder()
                    .addQueryParameter("audio", mSelectedId)
                    .build()
                    .toString();
        } else {
            return url;
        }
    }
}
