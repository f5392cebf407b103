/*
 * Turns a loaded Playlist into adapter rows and reads numbers back out of row ids. buildItems maps
 * each video entry to a VideoItem and each nested playlist to a PlaylistItem, skips any other
 * entry, and appends a progress row when hasNext is set. Playlist row ids get a leading '-', so a
 * playlist and a video with the same number end up with different row ids.
 */
package ru.vellanix.apps.khl.screens.playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.Playlist;
import ru.vellanix.apps.khl.model.PlaylistsItem;
import ru.vellanix.apps.khl.model.VideoPlaylistsItem;

final class PlaylistItemMapper implements ItemMapper {

    @Override
    public Long toPlaylistId(final Item item) {
        // Expects a playlist row: '-42' loses its first character and gives 42.
        return Long.parseLong(item.getId().substring(1));
    }

    @Override
    public Long toKey(final Item item) {
        // Parses the id as is, so a playlist row '-42' gives -42 and the progress row's 'p' makes
        // parseLong throw.
        return Long.parseLong(item.getId());
    }

    @Override
    public List toItems(final Object data, final boolean hasNext) {
        return buildItems((Playlist) data, hasNext);
    }

    public List<Item> buildItems(final Playlist playlist, final boolean hasNext) {
        final List<? extends PlaylistsItem> items = playlist.getItems();
        // With no entry list the result is empty, and no progress row is added even when hasNext
        // is true.
        if (items == null) {
            return Collections.emptyList();
        }
        final List<Item> result = new ArrayList<>(items.size());
        for (final PlaylistsItem item : items) {
            final Item resultItem;
            if (item instanceof VideoPlaylistsItem) {
                final VideoPlaylistsItem videoItem = (VideoPlaylistsItem) item;
                resultItem = toVideoItem(videoItem);
            } else if (item instanceof Playlist) {
                final Playlist playlistItem = (Playlist) item;
                resultItem = toPlaylistItem(playlistItem);
            } else {
                continue;
            }
            result.add(resultItem);
        }
        if (hasNext) {
            final ProgressItem progressItem = createProgressItem();
            result.add(progressItem);
        }
        return result;
    }

    private static PlaylistItem toPlaylistItem(final Playlist playlist) {
        final String id = "-" + playlist.getId();
        final String image = playlist.getImage();
        final String title = playlist.getName();
        final String total = "" + playlist.getTotal();
        return new PlaylistItem(id, image, total, title);
    }

    private static VideoItem toVideoItem(final VideoPlaylistsItem video) {
        final String id = "" + video.getId();
        final String image = video.getImage();
        final String title = video.getName();
        return new VideoItem(id, image, title);
    }

    private static ProgressItem createProgressItem() {
        // Each progress row built here has the id 'p', so the adapter matches it with the previous
        // load's progress row.
        return new ProgressItem("p");
    }
}
