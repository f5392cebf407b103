/*
 * Kinds of video screen rows, where each constant's ordinal doubles as its adapter view type.
 */
package ru.vellanix.apps.khl.screens.video;

enum ItemType {
    VIDEO_COLLECTION,
    VIDEO;

    public int getViewType() {
        return ordinal();
    }

    public static ItemType fromOrdinal(final int ordinal) {
        return values()[ordinal];
    }
}
