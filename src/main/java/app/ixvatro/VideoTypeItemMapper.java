/*
 * Converts loaded video types into selectable multiselector items, marking an item as selected
 * when its id appears in the given id list. It also maps an item back to its id string.
 */
package app.ixvatro;

import app.notifications.ui.ListTransformer;
import ru.vellanix.apps.khl.screens.multiselector.Item;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.VideoType;

final class VideoTypeItemMapper implements ListTransformer<VideoType, String, Item> {
    @Override
    public List<Item> merge(List<VideoType> items, List<String> selectedIds) {
        List<Item> result = new ArrayList<>(items.size());
        for (VideoType videoType : items) {
            result.add(toItem(videoType, selectedIds));
        }

        return result;
    }

    private Item toItem(VideoType videoType, List<String> selectedIds) {
        String id = videoType.getId();
        String title = videoType.getTitle();
        // contains is a linear scan, so a merge costs the number of types times the number of
        // selected ids.
        boolean selected = selectedIds.contains(id);
        return new Item(id, title, selected);
    }

    @Override
    public String transform(Item item) {
        return getItemId(item);
    }

    public String getItemId(Item item) {
        return item.getId();
    }
}
