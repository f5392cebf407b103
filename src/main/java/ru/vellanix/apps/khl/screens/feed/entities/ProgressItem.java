package ru.vellanix.apps.khl.screens.feed.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

@Data
@EqualsAndHashCode(callSuper = true)
public final class ProgressItem extends Item {
    /**
     * Carries only an id; the Long.MIN_VALUE sort key is the smallest possible.
     */
    public ProgressItem(@NonNull String id) {
        // 6 is the view type of this item; it always sorts last
        super(id, ItemType.PROGRESS, Long.MIN_VALUE);
    }
}
