package ru.vellanix.apps.khl.screens.club.calendar;

/**
 * Row kinds of the calendar list. The ordinal doubles as the RecyclerView view type, so reordering
 * the constants changes the view type numbers.
 */
enum ItemType {

    EVENT,
    PROGRESS,
    HEADER;

    public static ItemType fromOrdinal(int i) {
        return values()[i];
    }

    public int getViewType() {
        return ordinal();
    }
}
