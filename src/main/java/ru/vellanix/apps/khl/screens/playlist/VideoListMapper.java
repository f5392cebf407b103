/*
 * Turns a list of Video into adapter rows, one VideoItem per video with the video id as text, plus
 * a trailing progress row when hasNext is set. Only plain video lists are handled, and
 * toPlaylistId throws UnsupportedOperationException.
 */
package ru.vellanix.apps.khl.screens.playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.Video;

final class VideoListMapper implements ItemMapper {

    @Override
    public Long toPlaylistId(final Item item) {
        throw new UnsupportedOperationException();
    }
    @Override
    public Long toKey(final Item item) {
        // The progress row's id 'p' is not a number, so passing that row makes parseLong throw.
        return Long.parseLong(item.getId());
    }

    @Override
    public List toItems(final Object data, final boolean hasNext) {
        final List<Video> videos = (List<Video>) data;
        return buildItems(videos, hasNext);
    }

    public List<Item> buildItems(final List<Video> videos, final boolean hasNext) {
        // An empty list gives no rows, so no progress row appears even when hasNext is true.
        if (videos.isEmpty()) {
            return Collections.emptyList();
        }
        // The extra slot is for the possible progress row.
        final List<Item> result = new ArrayList<>(videos.size() + 1);
        for (final Video video : videos) {
            final VideoItem videoItem = toVideoItem(video);
            result.add(videoItem);
        }
        if (hasNext) {
            final ProgressItem progressItem = createProgressItem();
            result.add(progressItem);
        }
        return result;
    }

    private static VideoItem toVideoItem(final Video video) {
        final String id = "" + video.getId();
        final String image = video.getImage();
        final String title = video.getName();
        return new VideoItem(id, image, title);
    }

    private static ProgressItem createProgressItem() {
        return new ProgressItem("p");
    }
}
