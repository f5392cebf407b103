package app.ixvatro;

import app.notifications.ui.ListTransformer;
import app.notifications.ui.NotificationItem;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.VideoType;

/**
 * Turns video types into selectable rows and reads a row back to its id.
 */
final class VideoTypeItemMapper implements ListTransformer<VideoType, String> {
    @Override
    public List<NotificationItem> merge(List<VideoType> items, List<String> selectedIds) {
        // Result keeps the input order, one row per type; an empty input gives an empty list.
        List<NotificationItem> result = new ArrayList<>(items.size());
        for (VideoType videoType : items) {
            result.add(toItem(videoType, selectedIds));
        }

        return result;
    }

    private NotificationItem toItem(VideoType videoType, List<String> selectedIds) {
        String id = videoType.getId();
        String title = videoType.getTitle();
        // A type counts as selected when its id appears in selectedIds; ids with no matching type
        // are ignored here.
        boolean selected = selectedIds.contains(id);
        return new NotificationItem(id, title, selected);
    }

    @Override
    public String transform(NotificationItem item) {
        return getItemId(item);
    }

    public String getItemId(NotificationItem item) {
        return item.getId();
    }
}
