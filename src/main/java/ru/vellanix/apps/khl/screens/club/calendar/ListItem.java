/*
 * Base row of the calendar list, carrying a long id and an ItemType that the adapter uses for
 * stable ids, view types and item identity. Its equals, hashCode and canEqual form a pattern that
 * subclasses extend, so only rows of the same concrete class compare equal.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

class ListItem extends Item {

    private final long id;
    private final ItemType itemType;

    public ListItem(long id, ItemType itemType) {
        // The older adapter's Item holds the same id and type.
        super(id, itemType);
        this.id = id;
        this.itemType = itemType;
    }

    public long getId() {
        return this.id;
    }

    public ItemType getItemType() {
        return this.itemType;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ListItem)) return false;
        final ListItem other = (ListItem) o;
        // Asking the other side's canEqual stops a plain ListItem from equalling an EventItem or
        // HeaderItem with the same id and type.
        if (!other.canEqual(this)) return false;
        if (this.getId() != other.getId()) return false;
        final Object this$itemType = this.getItemType();
        final Object other$itemType = other.getItemType();
        if (this$itemType == null ? other$itemType != null : !this$itemType.equals(other$itemType))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, the same way
        // Long.hashCode does.
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        final Object $itemType = this.getItemType();
        result = result * PRIME + ($itemType == null ? 43 : $itemType.hashCode());
        return result;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ListItem;
    }

    @Override
    public String toString() {
        return "Item(id=" + this.getId() + ", itemType=" + this.getItemType() + ")";
    }
}
