/*
 * Turns a Playlist's entries into adapter items. Videos become VideoItem and nested playlists
 * become PlaylistItem, other entry types are skipped, and an optional progress row is appended
 * last. Ids are built as strings so video and playlist ids cannot coincide, and the two getters
 * parse them back to longs.
 */
package ru.vellanix.apps.khl.screens.playlist;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.Playlist;
import ru.vellanix.apps.khl.model.PlaylistsItem;
import ru.vellanix.apps.khl.model.VideoPlaylistsItem;

final class PlaylistItemFactory implements ItemFactory<Playlist, Long> {

    /**
     * The progress row's id contains no digits, so it cannot equal a video or playlist id.
     */
    private static final String PROGRESS_ID = "p";

    @Override
    public List<Item> createItems(Playlist playlist, boolean withProgress) {
        List<PlaylistsItem> playlistsItems = playlist.getItems();
        // A playlist without an entry list yields an empty list, with no progress row even when
        // withProgress is true.
        if (playlistsItems == null) {
            return Collections.emptyList();
        }
        List<Item> headers = new ArrayList<>(playlistsItems.size());
        for (PlaylistsItem item : playlistsItems) {
            if (item instanceof VideoPlaylistsItem) {
                headers.add(createVideoItem((VideoPlaylistsItem) item));
            } else if (item instanceof Playlist) {
                headers.add(createPlaylistItem((Playlist) item));
            }
        }
        if (withProgress) {
            headers.add(createProgressItem());
        }
        return headers;
    }

    @Override
    public Long getVideoItemId(@NonNull Item item) {
        // Meant only for video items. The progress id "p" makes parseLong throw
        // NumberFormatException, and a playlist id such as "-7" would quietly parse to -7.
        return Long.parseLong(item.getId());
    }

    // Playlist item ids carry a one-character "-" prefix, see createPlaylistItem
    @Override
    public Long getPlaylistItemId(@NonNull Item item) {
        // For the id "-42", substring(1) gives "42" and the result is 42.
        return Long.parseLong(item.getId().substring(1));
    }

    private static VideoItem createVideoItem(VideoPlaylistsItem videoPlaylistsItem) {
        String id = videoPlaylistsItem.getId() + "";
        String image = videoPlaylistsItem.getImage();
        String title = videoPlaylistsItem.getName();
        return new VideoItem(id, image, title);
    }

    private static PlaylistItem createPlaylistItem(Playlist playlist) {
        // The "-" prefix keeps playlist ids distinct from video ids, which
        // ListAdapter.areItemsSame relies on.
        String id = "-" + playlist.getId();
        String image = playlist.getImage();
        String title = playlist.getName();
        String videoCount = playlist.getTotal() + "";
        return new PlaylistItem(id, image, videoCount, title);
    }

    private static ProgressItem createProgressItem() {
        return new ProgressItem(PROGRESS_ID);
    }

}
