/*
 * Base list entry: a stable id plus the item type that the adapter turns into a row layout. Header
 * and event items extend it.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
class Item {

    /**
     * Fixed ids for the rows that are not events, one per kind, so their stable ids stay the same
     * across list updates.
     */
    static final long CURRENT_HEADER_ID = Long.MIN_VALUE + 4;
    static final long FINISHED_HEADER_ID = Long.MIN_VALUE + 5;
    static final long SOON_HEADER_ID = Long.MIN_VALUE + 3;
    static final long PREV_PROGRESS_ID = Long.MIN_VALUE + 1;
    static final long NEXT_PROGRESS_ID = Long.MIN_VALUE + 2;

    long id;
    ItemType itemType;
}
