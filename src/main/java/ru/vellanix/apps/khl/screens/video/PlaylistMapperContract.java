/*
 * Declares the mapper the presenter uses to build collection rows from playlists and to recover
 * numeric ids from rows and cards when it navigates.
 */
package ru.vellanix.apps.khl.screens.video;

import java.util.List;

import ru.vellanix.apps.khl.model.PlaylistsItem;
import ru.vellanix.apps.khl.screens.video.collectionlist.PlaylistItem;
import ru.vellanix.apps.khl.screens.video.collectionlist.VideoItem;

interface PlaylistMapperContract {
    List mapPlaylists(final List<PlaylistsItem> playlists);

    long getCollectionId(final VideoCollectionItem c);

    long getVideoId(final VideoItem item);

    long getPlaylistId(PlaylistItem item);
}
