/*
 * List entry of item type 1 that carries three int values in addition to the id and selection flag
 * kept by ListItem, with equality and hashing based on all of these values.
 */
package app.listitems;

public class ItemKindOne extends ListItem {
    private final int firstValue;
    private final int secondValue;
    private final int thirdValue;

    public ItemKindOne(int id, int firstValue, int secondValue, int thirdValue, boolean selected) {
        super(id, 1, selected);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    public int getFirstValue() {
        return this.firstValue;
    }

    public int getSecondValue() {
        return this.secondValue;
    }

    public int getThirdValue() {
        return this.thirdValue;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ItemKindOne)) {
            return false;
        } else {
            ItemKindOne other = (ItemKindOne)o;
            // The other side's canEqual must also accept this class, so equals stays symmetric if
            // a subclass narrows canEqual.
            if (!other.canEqual(this)) {
                return false;
            } else if (!super.equals(o)) {
                return false;
            } else if (this.getFirstValue() != other.getFirstValue()) {
                return false;
            } else if (this.getSecondValue() != other.getSecondValue()) {
                return false;
            } else {
                return this.getThirdValue() == other.getThirdValue();
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof ItemKindOne;
    }

    public int hashCode() {
        int result = super.hashCode();
        // Example: with base hash h and values 1, 2, 3 the result is ((h*59+1)*59+2)*59+3; int
        // overflow simply wraps.
        result = result * 59 + this.getFirstValue();
        result = result * 59 + this.getSecondValue();
        result = result * 59 + this.getThirdValue();
        return result;
    }
}
