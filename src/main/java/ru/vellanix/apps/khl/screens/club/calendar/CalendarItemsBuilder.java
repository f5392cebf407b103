/*
 * Turns an ordered list of events into the flat row list that the calendar adapter shows. The
 * result is an optional top progress row, then the events with a section header before the first
 * finished, live or upcoming event, then an optional bottom progress row. Headers and progress
 * rows get fixed ids, and each event row takes its event's id.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Event;

final class CalendarItemsBuilder {

    List<ListItem> buildItems(List<Event> events, boolean topProgress, boolean bottomProgress, boolean highlighted) {
        // Capacity is only a sizing hint; the list still grows if more rows are added.
        final int initialCapacity = events.size() + /* 2 progress + 3 headers */ 5;
        final List<ListItem> items = new ArrayList<>(initialCapacity);
        if (topProgress) {
            items.add(createProgressTop());
        }
        // Each header is added at most once, at the first event of its state, so a header groups
        // its events only when events of one state are adjacent. Example: states FINISHED, SOON,
        // FINISHED give finished header, event, soon header, event, event.
        boolean soonAdded = false;
        boolean liveAdded = false;
        boolean finishedAdded = false;

        final int eventCount = events.size();
        for (int i = 0; i < eventCount; i++) {
            final Event event = events.get(i);
            final Event.State state = event.getGameStateKey();
            if (state == Event.State.FINISHED) {
                if (!finishedAdded) {
                    items.add(createFinishedHeader());
                    finishedAdded = true;
                }
            } else if (state == Event.State.IN_PROGRESS) {
                if (!liveAdded) {
                    items.add(createCurrentHeader());
                    liveAdded = true;
                }
            } else if (state == Event.State.SOON) {
                if (!soonAdded) {
                    items.add(createSoonHeader());
                    soonAdded = true;
                }
            }
            // Events whose state is none of the three still get a row, just without a header
            // before them.
            items.add(createEventItem(event, highlighted));
        }

        if (bottomProgress) {
            items.add(createProgressBottom());
        }
        return items;
    }

    private static ListItem createEventItem(Event event, boolean highlighted) {
        return new EventItem(event.getId(), event, highlighted);
    }

    /**
     * The top and bottom progress ids are matched by the fragment's visibility tracker to trigger
     * loading of earlier and later pages, so a change here needs the same change there.
     */
    private static ListItem createProgressTop() {
        return new ListItem(-9223372036854775807L, ItemType.PROGRESS);
    }

    private static ListItem createSoonHeader() {
        return new HeaderItem(-9223372036854775805L, HeaderItem.HeaderType.SOON);
    }

    private static ListItem createCurrentHeader() {
        return new HeaderItem(-9223372036854775804L, HeaderItem.HeaderType.CURRENT);
    }

    private static ListItem createFinishedHeader() {
        return new HeaderItem(-9223372036854775803L, HeaderItem.HeaderType.FINISHED);
    }

    private static ListItem createProgressBottom() {
        return new ListItem(-9223372036854775806L, ItemType.PROGRESS);
    }
}
