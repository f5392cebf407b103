/*
 * Base class for list entries that hold an int id, an int item type and a selection flag. Each
 * subclass passes its fixed type code and implements canEqual, which equals calls so that two
 * items match only when both classes accept each other. Hashing mixes the three fields with the
 * factor 59.
 */
package app.listitems;

public abstract class ListItem {
    protected final int id;
    protected final int itemType;
    protected final boolean selected;

    public ListItem(int id, int itemType, boolean selected) {
        this.id = id;
        this.itemType = itemType;
        this.selected = selected;
    }

    public int getId() {
        return this.id;
    }

    public int getItemType() {
        return this.itemType;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public String toString() {
        return "Item(id=" + this.getId() + ", itemType=" + this.getItemType() + ", isSelected=" + this.isSelected() + ")";
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ListItem)) {
            return false;
        } else {
            ListItem other = (ListItem)o;
            // Calling canEqual on the other object stops a subclass instance from equaling an item
            // whose class it would reject.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getId() != other.getId()) {
                return false;
            } else if (this.getItemType() != other.getItemType()) {
                return false;
            } else {
                return this.isSelected() == other.isSelected();
            }
        }
    }

    protected abstract boolean canEqual(Object other);

    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getId();
        result = result * 59 + this.getItemType();
        // Example: id 3, type 1, selected gives ((1*59+3)*59+1)*59+79 = 215960.
        result = result * 59 + (this.isSelected() ? 79 : 97);
        return result;
    }
}
