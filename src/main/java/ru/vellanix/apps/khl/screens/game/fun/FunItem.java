package ru.vellanix.apps.khl.screens.game.fun;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

/**
 * Base of all feed rows; the id must be unique among the rows shown together.
 */
@Getter
@EqualsAndHashCode
abstract class FunItem extends Item {

    private final long itemId;

    @NonNull private final FunItemType itemType;

    public FunItem(final long itemId, final FunItemType itemType) {
        // The older Item carries the same id and the type of the same name.
        super(itemId, ItemType.valueOf(itemType.name()));
        this.itemId = itemId;
        this.itemType = itemType;
    }

    // Every concrete item decides which objects it can be equal to.
    protected abstract boolean canEqual(Object other);
}
