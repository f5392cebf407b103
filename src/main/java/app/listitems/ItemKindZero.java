/*
 * List entry of item type 0 with two int values, compared and hashed by those values together with
 * the id, item type and selection flag from ListItem.
 */
package app.listitems;

public class ItemKindZero extends ListItem {
    private final int firstValue;
    private final int secondValue;

    public ItemKindZero(int id, int firstValue, int secondValue, boolean selected) {
        super(id, 0, selected);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public int getFirstValue() {
        return this.firstValue;
    }

    public int getSecondValue() {
        return this.secondValue;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ItemKindZero)) {
            return false;
        } else {
            ItemKindZero other = (ItemKindZero)o;
            // Requires the other object to accept this class as well, which keeps equality
            // symmetric if a subclass narrows canEqual.
            if (!other.canEqual(this)) {
                return false;
            } else if (!super.equals(o)) {
                return false;
            } else if (this.getFirstValue() != other.getFirstValue()) {
                return false;
            } else {
                return this.getSecondValue() == other.getSecondValue();
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof ItemKindZero;
    }

    public int hashCode() {
        int result = super.hashCode();
        // Each value is folded in by multiplying by 59 and adding it; overflow wraps without
        // error.
        result = result * 59 + this.getFirstValue();
        result = result * 59 + this.getSecondValue();
        return result;
    }
}
