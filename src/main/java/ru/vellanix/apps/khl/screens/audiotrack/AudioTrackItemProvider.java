/*
 * Turns model tracks plus the selected id into the row items the list shows.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import java.util.List;

import ru.vellanix.apps.khl.model.AudioTrack;

public interface AudioTrackItemProvider {
    List<AudioTrackItem> createItems(AudioTrack[] tracks, String selectedId);
}
