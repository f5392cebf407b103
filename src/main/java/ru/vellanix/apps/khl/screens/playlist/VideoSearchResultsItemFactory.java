/*
 * Turns a page of search-result videos into list items: one per video, in the given order and
 * keyed by the video id as a string, plus an optional trailing progress item. getVideoItemId
 * reverses that keying by parsing the string back to a Long.
 */
package ru.vellanix.apps.khl.screens.playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.Video;

final class VideoSearchResultsItemFactory implements ItemFactory<List<Video>, Long> {

    private static final String PROGRESS_ID = "p";

    @Override
    public List<Item> createItems(List<Video> result, boolean addProgressItem) {
        // An empty page gives an empty list even when a progress item was asked for.
        if (result.isEmpty()) {
            return Collections.emptyList();
        }

        List<Item> items = new ArrayList<>(result.size() + 1);

        for (Video video : result) {
            items.add(createVideoItem(video));
        }

        if (addProgressItem) {
            items.add(createProgressItem());
        }

        return items;
    }

    @Override
    public Long getVideoItemId(Item item) {
        return Long.parseLong(item.getId());
    }

    @Override
    public Long getPlaylistItemId(Item item) {
        // Search results carry no playlist item ids, so this always throws.
        throw new UnsupportedOperationException();
    }

    private static VideoItem createVideoItem(Video video) {
        return new VideoItem(String.valueOf(video.getId()), video.getImage(), video.getName());
    }

    private static ProgressItem createProgressItem() {
        return new ProgressItem(PROGRESS_ID);
    }
}
