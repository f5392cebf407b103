/*
 * Immutable row value holding an id, a title string resource and whether that filter currently has
 * a value; Lombok @Data adds equals, hashCode and toString.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import lombok.Data;

@Data
final class Item {

    private final String id;
    private final int titleResId;
    private final boolean isFilterSet;

    public Item(String id, int titleResId, boolean isFilterSet) {
        this.id = id;
        this.titleResId = titleResId;
        this.isFilterSet = isFilterSet;
    }

    public String getId() {
        return id;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public boolean isFilterSet() {
        return isFilterSet;
    }
}
