/*
 * Maps each type to and from its ordinal, so reordering the constants changes the int values.
 */
package ru.vellanix.apps.khl.screens.video.collectionlist;

public enum ItemType {
    VIDEO,
    PLAYLIST,
    SHOW_ALL;

    public int toInt() {
        return ordinal();
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for any value outside 0 to 2.
     */
    public static ItemType fromInt(int value) {
        return values()[value];
    }
}
