/*
 * Turns the model's playlist tree into list rows. Each top-level Playlist becomes a
 * VideoCollectionItem whose cards are built from its first children. A show-all card is added when
 * the playlist reports more entries than were visited. Card ids are strings with kind-specific
 * prefixes, so videos and playlists can share one id field. The getters parse those strings back
 * into the numeric ids that navigation needs.
 */
package ru.vellanix.apps.khl.screens.video;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Playlist;
import ru.vellanix.apps.khl.model.PlaylistsItem;
import ru.vellanix.apps.khl.model.VideoPlaylistsItem;
import ru.vellanix.apps.khl.screens.video.collectionlist.PlaylistItem;
import ru.vellanix.apps.khl.screens.video.collectionlist.CollectionContentItem;
import ru.vellanix.apps.khl.screens.video.collectionlist.ShowAllItem;
import ru.vellanix.apps.khl.screens.video.collectionlist.VideoItem;

final class PlaylistMapper implements PlaylistMapperContract {

    private List buildItems(final Playlist parent) {
        final List<PlaylistsItem> playlistsItemList = parent.getItems();
        // The extra slot in the capacity is for the optional show-all card.
        final List<CollectionContentItem> items = new ArrayList<>(playlistsItemList.size() + 1);
        int counter = 0;
        for (PlaylistsItem playlistsItem : playlistsItemList) {
            CollectionContentItem item;
            if (playlistsItem instanceof Playlist) {
                item = playlistItem((Playlist) playlistsItem);
                items.add(item);
            } else if (playlistsItem instanceof VideoPlaylistsItem) {
                item = videoItem((VideoPlaylistsItem) playlistsItem);
                items.add(item);
            }
            // Every child visited is counted, including any child that is neither kind and so adds
            // no card.
            counter++;
            // at most 10 entries per collection, a "show all" entry is appended when there are more
            if (counter >= 10) {
                break;
            }
        }
        // With a total of 25 and 12 children, the loop stops after 10 and 10 < 25 appends
        // show-all. With a total of 3 and 3 children, counter ends at 3 and no show-all is added.
        if (counter < parent.getTotal()) {
            items.add(showAllItem(parent));
        }
        return items;
    }

    private CollectionContentItem videoItem(final VideoPlaylistsItem item) {
        return new VideoItem("" + item.getId(), item.getImage(), item.getName());
    }

    private CollectionContentItem showAllItem(final Playlist parent) {
        // The "sa" prefix keeps the show-all card's id apart from the plain numeric video ids and
        // the "-" playlist ids.
        return new ShowAllItem("sa" + parent.getId());
    }

    private CollectionContentItem playlistItem(final Playlist item) {
        // The "-" prefix marks a nested playlist. getPlaylistId parses and negates it, so id 7
        // becomes "-7", then -7, then 7.
        return new PlaylistItem("-" + item.getId(), item.getImage(), "" + item.getTotal(), item.getName());
    }

    private void addPlaylist(Playlist playlist, final List<Item> collections) {
        final String id = "" + playlist.getId();
        final String title = playlist.getName();
        final List<CollectionContentItem> items = buildItems(playlist);
        // A collection with no cards is dropped. This happens only when no child produced a card
        // and counter is not below the total, because otherwise show-all would have been added.
        if (!items.isEmpty()) {
            collections.add(new VideoCollectionItem(id, title, items));
        }
    }

    @Override
    public long getCollectionId(final VideoCollectionItem c) {
        // The id is the decimal form of playlist.getId(), so it parses back to the same number.
        return Long.parseLong(c.getId());
    }

    @Override
    public long getVideoId(final VideoItem item) {
        return Long.parseLong(item.getId());
    }

    @Override
    public long getPlaylistId(final PlaylistItem item) {
        return -Long.parseLong(item.getId());
    }

    @Override
    public List mapPlaylists(final List<PlaylistsItem> playlists) {

        final List<Item> collections = new ArrayList<>(playlists.size());

        for (PlaylistsItem playlist : playlists) {
            // Only Playlist entries at the top level become collections. Top-level videos and
            // other kinds are skipped.
            if (playlist instanceof Playlist) {
                addPlaylist((Playlist) playlist, collections);
            }
        }
        return collections;
    }
}
