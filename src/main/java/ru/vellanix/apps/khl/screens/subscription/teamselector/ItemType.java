/*
 * Row kinds whose ordinals serve as RecyclerView view types (DESCRIPTION 0, SELECTION_VARIANT 1);
 * fromOrdinal throws on any other number.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

enum ItemType {

    DESCRIPTION, SELECTION_VARIANT;

    public static ItemType fromOrdinal(int ordinal) {
        return values()[ordinal];
    }

    public int getViewType() {
        return ordinal();
    }

    public static ItemType fromInt(int value) {
        return fromOrdinal(value);
    }

    public int toInt() {
        return getViewType();
    }
}
