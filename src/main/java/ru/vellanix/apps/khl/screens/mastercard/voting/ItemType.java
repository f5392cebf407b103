/*
 * Row kinds whose ordinals serve as RecyclerView view types, and are turned back into kinds.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

enum ItemType {
    MATCH,
    PLAYERS_PAIR
    ;

    public int toInt() {
        return ordinal();
    }

    /**
     * Reordering the constants changes these numbers, and an out-of-range value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ItemType fromInt(int i) {
        return values()[i];
    }
}
