/*
 * Kinds of feed entry, mapped to and from their position in declaration order.
 */
package app.feed2;

public enum ItemType {
    USER, WINNERS, PROMO, HEADER;

    public int index() {
        return ordinal();
    }

    public static ItemType fromIndex(int index) {
        return values()[index];
    }
}
