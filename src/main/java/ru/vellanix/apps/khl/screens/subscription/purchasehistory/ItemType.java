/*
 * Row kinds in the purchase history list, with each kind's RecyclerView view type being its
 * ordinal.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

public enum ItemType {
    HEADER, PURCHASE;

    public static ItemType fromViewType(int viewType) {
        // Reverses getViewType by indexing values(); a number outside 0..1 throws
        // ArrayIndexOutOfBoundsException.
        return ItemType.values()[viewType];
    }

    public int getViewType() {
        return ordinal();
    }
}
