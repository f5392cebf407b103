/*
 * Lists the four row kinds and converts them to and from ints by ordinal, so reordering or
 * inserting constants changes every view type.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity;

import androidx.annotation.NonNull;

public enum ItemType {

    USER,
    WINNERS,
    PROMO,
    HEADER;

    public int toInt() {
        return ordinal();
    }

    @NonNull
    public static ItemType fromInt(int type) {
        return ItemType.values()[type];
    }
}
