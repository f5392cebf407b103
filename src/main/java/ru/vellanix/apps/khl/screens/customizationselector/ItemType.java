/*
 * Row kinds. Their ordinals serve as RecyclerView view types, so reordering them changes the
 * numbers.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

enum ItemType {
    DESCRIPTION,
    SELECTION_VARIANT;

    public int toInt() {
        return ordinal();
    }

    public static ItemType fromInt(int value) {
        return values()[value];
    }
}
