/*
 * Immutable base for menu entries: an id, an ItemType code naming the subclass, and a selected
 * flag, compared by value.
 */
package ru.vellanix.apps.khl.screens.menu.entities;

@lombok.Getter
@lombok.ToString
@lombok.EqualsAndHashCode
public abstract class Item {
    protected final int id;
    protected final int itemType;
    protected final boolean isSelected;

    public Item(int id, int itemType, boolean isSelected) {
        this.id = id;
        this.itemType = itemType;
        this.isSelected = isSelected;
    }
}
