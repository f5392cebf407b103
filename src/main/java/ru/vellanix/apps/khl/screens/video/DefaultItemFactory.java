/*
 * Turns a list of playlist data into rows for the video screen. Each top-level Playlist becomes
 * one VideoCollectionItem holding up to ten tiles. Nested playlists and videos become tiles, and a
 * "show all" tile is added when the playlist has more entries than were read. Other top-level
 * entries, and collections that produce no tiles, are dropped. Ids are encoded as strings, with
 * nested playlists prefixed "-" and show-all tiles "sa". The getters parse these strings back into
 * numeric ids.
 */
package ru.vellanix.apps.khl.screens.video;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Playlist;
import ru.vellanix.apps.khl.model.PlaylistsItem;
import ru.vellanix.apps.khl.model.VideoPlaylistsItem;
import ru.vellanix.apps.khl.screens.video.collectionlist.CollectionContentItem;
import ru.vellanix.apps.khl.screens.video.collectionlist.PlaylistItem;
import ru.vellanix.apps.khl.screens.video.collectionlist.ShowAllItem;
import ru.vellanix.apps.khl.screens.video.collectionlist.VideoItem;

final class DefaultItemFactory implements ItemFactory {

    /**
     * Keeps show-all tile ids apart from the numeric ids of videos and playlists.
     */
    private static final String SHOW_ALL_ITEMS_ID_PREFIX = "sa";
    /**
     * Largest number of raw entries read into one collection.
     */
    private static final int MAX_ELEMENTS_IN_COLLECTION = 10;

    @NonNull
    @Override
    public List<Item> createItems(@NonNull final List<PlaylistsItem> playlistsItems) {

        // Sized for the worst case of one row for each input entry.
        final List<Item> items = new ArrayList<>(playlistsItems.size());
        for (final PlaylistsItem rawItem : playlistsItems) {
            if (rawItem instanceof Playlist) {
                final Playlist playlist = (Playlist) rawItem;
                addVideoCollectionItem(playlist, items);
            }
        }
        return items;
    }

    @Override
    public long getPlaylistId(@NonNull final VideoCollectionItem item) {
        return Long.parseLong(item.getId());
    }

    @Override
    public long getPlaylistId(@NonNull final PlaylistItem item) {
        // Nested playlist ids are stored with a leading "-", so for playlist 42 the id "-42"
        // parses to -42 and negating gives 42.
        return -Long.parseLong(item.getId());
    }

    @Override
    public long getVideoPlaylistsItemId(@NonNull final VideoItem item) {
        return Long.parseLong(item.getId());
    }

    private void addVideoCollectionItem(@NonNull final Playlist playlist, @NonNull final List<? super Item> items) {
        final String id = playlist.getId() + "";
        final String title = playlist.getName();
        final List<CollectionContentItem> content = createCollectionContent(playlist);
        // A collection that produced no tiles is skipped entirely.
        if (!content.isEmpty()) {
            items.add(new VideoCollectionItem(id, title, content));
        }
    }

    @NonNull
    private List<CollectionContentItem> createCollectionContent(@NonNull final Playlist collection) {
        final List<PlaylistsItem> rawItems = collection.getItems();
        // One extra slot for a possible show-all tile.
        final List<CollectionContentItem> items = new ArrayList<>(rawItems.size() + 1/*the show all item*/);
        int count = 0;
        for (final PlaylistsItem rawItem : rawItems) {
            if (rawItem instanceof Playlist) {
                final Playlist playlist = (Playlist) rawItem;
                final CollectionContentItem item = createPlaylistItem(playlist);
                items.add(item);
            } else if (rawItem instanceof VideoPlaylistsItem) {
                final VideoPlaylistsItem videoItem = (VideoPlaylistsItem) rawItem;
                final CollectionContentItem item = createVideoItem(videoItem);
                items.add(item);
            }
            // Counts every entry that was read, including ones of other types that produce no
            // tile.
            count++;
            if (count >= MAX_ELEMENTS_IN_COLLECTION) {
                break;
            }
        }
        // For example, a total of 25 with 10 entries read adds a show-all tile, while a total of 3
        // with 3 read does not.
        if (count < collection.getTotal()) {
            items.add(createShowAllItem(collection));
        }
        return items;
    }

    @NonNull
    private CollectionContentItem createVideoItem(@NonNull final VideoPlaylistsItem videoItem) {
        final String id = videoItem.getId() + "";
        return new VideoItem(id, videoItem.getImage(), videoItem.getName());
    }

    @NonNull
    private CollectionContentItem createPlaylistItem(@NonNull final Playlist playlist) {
        // The "-" prefix keeps nested playlist ids from colliding with video ids in the same
        // collection.
        final String id = "-" + playlist.getId();
        // The playlist's total entry count, passed as text for display.
        final String items = "" + playlist.getTotal();
        return new PlaylistItem(id, playlist.getImage(), items, playlist.getName());
    }

    @NonNull
    private CollectionContentItem createShowAllItem(@NonNull final Playlist collection) {
        final String id = SHOW_ALL_ITEMS_ID_PREFIX + collection.getId();
        return new ShowAllItem(id);
    }
}
