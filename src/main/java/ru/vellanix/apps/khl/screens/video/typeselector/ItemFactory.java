/*
 * Turns the loaded video types into selector rows, one per type in the same order, each marked
 * selected when its id appears in the selected id list; getItemId hands the presenter the id
 * stored in a row.
 */
package ru.vellanix.apps.khl.screens.video.typeselector;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.VideoType;
import ru.vellanix.apps.khl.screens.multiselector.Item;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;

final class ItemFactory implements MultiselectorContract.ItemFactory<VideoType, String, Item> {

    @Override
    public List<Item> createItems(List<VideoType> availableItems, List<String> selectedIds) {

        List<Item> items = new ArrayList<>(availableItems.size());

        for (VideoType t : availableItems) {
            items.add(createItem(t, selectedIds));
        }

        return items;
    }

    @Override
    public String getItemId(Item item) {
        return item.getId();
    }

    private Item createItem(final VideoType type, final List<String> selectedIds) {
        final String id = type.getId();
        final String title = type.getTitle();
        final boolean selected = selectedIds.contains(id);

        return new Item(id, title, selected);
    }

}
