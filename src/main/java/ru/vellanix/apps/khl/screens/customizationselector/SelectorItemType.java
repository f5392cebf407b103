/*
 * Row kinds indexed by ordinal, so reordering the constants changes their indexes. fromIndex
 * throws for an index outside that range.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

enum SelectorItemType {
    DESCRIPTION,
    SELECTION_VARIANT;

    public static SelectorItemType fromIndex(int index) {
        return values()[index];
    }

    public int getIndex() {
        return ordinal();
    }
}
