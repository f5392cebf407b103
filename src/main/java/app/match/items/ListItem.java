/*
 * Base of every list entry, holding a numeric id and a kind tag. Equality and hashing here cover
 * only those two values; subclasses extend them through Lombok with callSuper, and canEqual keeps
 * instances of different subclasses apart.
 */
package app.match.items;

public abstract class ListItem {

    private final long itemId;

    private final ItemType viewType;

    public ListItem(long itemId, ItemType viewType) {
        this.itemId = itemId;
        this.viewType = viewType;
    }

    public long getItemId() {
        return itemId;
    }

    public ItemType getViewType() {
        return viewType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ListItem)) return false;
        final ListItem other = (ListItem) o;
        // Asking the other object as well keeps equality symmetric when the two sides are
        // different subclasses.
        if (!other.canEqual((Object) this)) return false;
        if (this.getItemId() != other.getItemId()) return false;
        final Object this$viewType = this.getViewType();
        final Object other$viewType = other.getViewType();
        if (this$viewType == null ? other$viewType != null : !this$viewType.equals(other$viewType)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $itemId = this.getItemId();
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves; id 1 gives 1, so
        // result becomes 59 + 1 = 60.
        result = result * PRIME + (int) ($itemId >>> 32 ^ $itemId);
        final Object $viewType = this.getViewType();
        result = result * PRIME + ($viewType == null ? 43 : $viewType.hashCode());
        return result;
    }

    protected abstract boolean canEqual(Object other);
}
