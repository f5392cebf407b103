/*
 * Row kinds whose ordinal serves as the RecyclerView view type, so reordering the constants
 * changes those ints.
 */
package ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity;

public enum ItemType {
    HEADER,
    BLOCK_HEADER,
    PLAYER,
    FAN,
    USER;

    public int toInt() {
        return ordinal();
    }

    public static ItemType fromInt(int value) {
        return values()[value];
    }
}
