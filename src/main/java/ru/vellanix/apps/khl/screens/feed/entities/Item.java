/*
 * Base of the feed entries: optional id, an ItemType code and a time; @Data adds getters, equals,
 * hashCode and toString.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import android.support.annotation.Nullable;

import lombok.Data;

@Data
public class Item {
    @Nullable
    protected final String id;
    @ItemType.Type
    protected final int itemType;
    protected final long time;

    /**
     * Equals Long.MIN_VALUE, below any real timestamp.
     */
    public static final long NO_TIME = Long.MIN_VALUE;

    public Item(@Nullable String id, @ItemType.Type int itemType, long time) {
        this.id = id;
        this.itemType = itemType;
        this.time = time;
    }
}
