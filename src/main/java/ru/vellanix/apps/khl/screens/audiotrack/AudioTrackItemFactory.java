/*
 * Maps an array of audio tracks onto list items one to one and in the same order. The item whose
 * id equals the selected id is marked selected, and the track with one fixed id gets the mute type
 * instead of the normal type.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.AudioTrack;
import ru.vellanix.apps.khl.utils.Utils;

final class AudioTrackItemFactory implements AudioTrackContract.ItemFactory {

    /**
     * Track id whose item becomes TYPE_MUTE, which makes the view holder show the mic-off icon
     * instead of the microphone.
     */
    private static final String UPNOISE_ID = "a_noise";

    @NonNull
    @Override
    public List<Item> createItems(final AudioTrack[] tracks, final String selectedId) {
        final int count = tracks.length;
        List<Item> items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            final AudioTrack track = tracks[i];
            items.add(Item.builder()
                .type(Utils.equalsObjects(UPNOISE_ID, track.getId())? Item.TYPE_MUTE : Item.TYPE_NORMAL)
                .id(track.getId())
                .title(track.getTitle())
                .selected(Utils.equalsObjects(selectedId, track.getId()))
                .build());
        }

        // The result is read-only, so a caller that needs to change items must copy the list
        // first.
        return Collections.unmodifiableList(items);
    }
}
