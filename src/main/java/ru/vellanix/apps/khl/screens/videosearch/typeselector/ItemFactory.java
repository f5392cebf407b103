/*
 * Turns loaded video types into selectable multiselector items and maps an item back to its id,
 * which the generic multiselector uses to track selection.
 */
package ru.vellanix.apps.khl.screens.videosearch.typeselector;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.VideoType;
import ru.vellanix.apps.khl.screens.multiselector.Item;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;

final class ItemFactory implements MultiselectorContract.ItemFactory<VideoType, String, Item> {

    @NonNull
    @Override
    public List<Item> createItems(@NonNull List<VideoType> variants, @NonNull List<String> selectedIds) {
        // The output keeps the input order, one item per variant; an empty variant list gives an
        // empty item list.
        final List<Item> items = new ArrayList<>(variants.size());
        for (VideoType variant : variants) {
            final Item item = createItem(variant, selectedIds);
            items.add(item);
        }
        return items;
    }

    @NonNull
    @Override
    public String getItemId(@NonNull Item item) {
        return item.getId();
    }

    /**
     * An item is marked selected when its id appears in selectedIds. List.contains is a linear
     * scan, so building all items costs variants times selected ids comparisons.
     */
    private Item createItem(VideoType variant, List<String> selectedIds) {
        final String id = variant.getId();
        final String title = variant.getTitle();
        final boolean isSelected = selectedIds.contains(id);
        return new Item(id, title, isSelected);
    }
}
