/*
 * Row kinds; each ordinal serves as the RecyclerView view type and fromOrdinal turns it back.
 */
package ru.vellanix.apps.khl.screens.playlist;

enum ItemType {

    VIDEO,
    PLAYLIST,
    PROGRESS;

    public static ItemType fromOrdinal(final int ordinal) {
        return values()[ordinal];
    }

    public int getOrdinal() {
        return this.ordinal();
    }
}
