package ru.vellanix.apps.khl.screens.teamselector;

/**
 * View types are the ordinals, so reordering the constants changes every view type value.
 * fromOrdinal throws for an out-of-range value.
 */
enum ItemType {
    TEAM,
    DIVISION_HEADER,
    CONFERENCE_HEADER,
    PLACEHOLDER;

    public static ItemType fromOrdinal(final int ordinal) {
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
