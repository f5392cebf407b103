/*
 * Maps each model track to one row item in input order and returns an unmodifiable list. A track
 * whose id equals "a_noise" gets type 1 and any other track gets type 0. A row is selected when
 * its id equals selectedId; for example, ids ["en", "a_noise"] with selectedId "en" give [type 0
 * selected, type 1 not selected]. An empty array yields an empty list.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.AudioTrack;
import ru.vellanix.apps.khl.utils.AndroidUtils;

final class DefaultAudioTrackItemProvider implements AudioTrackItemProvider {

    @Override
    public List<AudioTrackItem> createItems(AudioTrack[] tracks, String selectedId) {
        final int length = tracks.length;
        List<AudioTrackItem> result = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            AudioTrack track = tracks[i];
            AudioTrackItem item = AudioTrackItem.builder()
                    .setType(AndroidUtils.equalsNullSafe("a_noise", track.getId()) ? 1 : 0)
                    .setId(track.getId())
                    .setTitle(track.getTitle())
                    .setSelected(AndroidUtils.equalsNullSafe(selectedId, track.getId()))
                    .build();

            result.add(item);
        }

        return Collections.unmodifiableList(result);
    }

}
