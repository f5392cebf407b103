/*
 * Builds the video screen rows from playlist data and maps row string ids back to numeric playlist
 * or video ids. An implementation's id parsing must match the ids it writes in createItems.
 */
package ru.vellanix.apps.khl.screens.video;

import androidx.annotation.NonNull;

import java.util.List;

import ru.vellanix.apps.khl.model.PlaylistsItem;
import ru.vellanix.apps.khl.screens.video.collectionlist.PlaylistItem;
import ru.vellanix.apps.khl.screens.video.collectionlist.VideoItem;

interface ItemFactory {

    @NonNull
    List<Item> createItems(@NonNull List<PlaylistsItem> playlistsItems);

    long getPlaylistId(@NonNull VideoCollectionItem item);

    long getPlaylistId(@NonNull PlaylistItem item);

    long getVideoPlaylistsItemId(@NonNull VideoItem item);
}
