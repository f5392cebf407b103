/*
 * Builds the flat row list for the adapter from an event list: an optional progress row first,
 * then the events, then an optional progress row last. A section header for a game state is added
 * before the first event in that state and only once, so it marks a group only if events of the
 * same state arrive next to each other.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Event;

final class ItemFactory {

    /**
     * Room for the extra rows beyond the events: at most two progress rows and three headers.
     */
    private final static int MAX_ADDITIONAL_ITEMS_COUNT = 5;

    List<Item> createItems(List<Event> events, boolean hasPrev, boolean hasNext, boolean hideScore) {
        final int initialCapacity = events.size() + MAX_ADDITIONAL_ITEMS_COUNT;
        final List<Item> result = new ArrayList<>(initialCapacity);

        if (hasPrev) {
            result.add(createPrevProgressItem());
        }

        boolean finishedHeaderAdded = false;
        boolean currentHeaderAdded = false;
        boolean soonHeaderAdded = false;
        // Example: states FINISHED, FINISHED, IN_PROGRESS with hasPrev true and hasNext false give
        // prev progress, finished header, event, event, current header, event. An event in any
        // other state gets no header, and a state that returns later adds no second header.
        for (Event event : events) {
            final Event.State gameState = event.getGameStateKey();
            if (gameState == Event.State.FINISHED) {
                if (!finishedHeaderAdded) {
                    result.add(createFinishedHeader());
                    finishedHeaderAdded = true;
                }
            } else if (gameState == Event.State.IN_PROGRESS) {
                if (!currentHeaderAdded) {
                    result.add(createCurrentHeader());
                    currentHeaderAdded = true;
                }
            } else if (gameState == Event.State.SOON) {
                if (!soonHeaderAdded) {
                    result.add(createSoonHeader());
                    soonHeaderAdded = true;
                }
            }
            result.add(createEventItem(event, hideScore));
        }

        if (hasNext) {
            result.add(createNextProgressItem());
        }

        return result;
    }

    private static Item createPrevProgressItem() {
        return new Item(Item.PREV_PROGRESS_ID, ItemType.PROGRESS);
    }

    private static Item createNextProgressItem() {
        return new Item(Item.NEXT_PROGRESS_ID, ItemType.PROGRESS);
    }

    private static Item createEventItem(Event event, boolean hideScore) {
        return new EventItem(event.getId(), event, hideScore);
    }

    private static Item createSoonHeader() {
        return new HeaderItem(Item.SOON_HEADER_ID, HeaderItem.HeaderType.SOON);
    }

    private static Item createCurrentHeader() {
        return new HeaderItem(Item.CURRENT_HEADER_ID, HeaderItem.HeaderType.CURRENT);
    }

    private static Item createFinishedHeader() {
        return new HeaderItem(Item.FINISHED_HEADER_ID, HeaderItem.HeaderType.FINISHED);
    }
}
