/*
 * Remembers, for each element type, the newest date seen and the ids seen at that date, so
 * markSeen can tell whether a list brings anything new. Each call walks the list in order under
 * one lock and records the unseen elements. It returns true when at least one of them is dated at
 * or after the latest date recorded for any type. A null or empty list clears all state instead,
 * as reset does.
 */
package ru.vellanix.apps.khl.screens.feed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SeenTracker {

    // state for current date and items type
    private static final class SeenState {
        private List seenIds;
        private long lastDate; // last seen date

        SeenState() {
            this.seenIds = new ArrayList();
        }
    }

    private final Object lock = new Object();
    /**
     * Maps FeedElement.ElementType to SeenState, sized to the number of types.
     */
    private final Map seenByType = new HashMap(FeedElement.ElementType.values().length);

    private void clearSeen() {
        synchronized (lock) {
            seenByType.clear();
        }
    }

    /**
     * Returns Long.MIN_VALUE when nothing is recorded, so the first unseen element of any date
     * sets the result.
     */
    private static long latestDate(Map seenByType) {
        long max = Long.MIN_VALUE;
        for (SeenState state : (Collection<SeenState>) seenByType.values()) {
            if (state.lastDate > max) {
                max = state.lastDate;
            }
        }
        return max;
    }

    private static boolean isUnseen(FeedElement e, SeenState seenState) {
        if (seenState == null) {
            // nothing seen for this type yet
            return true;
        }

        long date = e.getDate();

        // A date equal to lastDate goes on to the id check. For example, with lastDate 100 and ids
        // {5}: id 5 at 100 is seen, id 6 at 100 is unseen, and anything at 90 is seen.
        if (date < seenState.lastDate) {
            // older than last seen
            return false;
        }

        return !seenState.seenIds.contains(e.getId());
    }

    boolean markSeen(List elements) {
        boolean markedSeenForCurrent = false;
        // Empty input acts as a reset, so the next non-empty list reports its items as new again.
        if (elements == null || elements.isEmpty()) {
            clearSeen();
            return markedSeenForCurrent;
        }

        synchronized (lock) {
            // maxDate starts at the latest date over all types and rises inside the loop, so one
            // type's element counts as current only if it is not older than what any type has
            // shown.
            long maxDate = latestDate(seenByType);

            for (FeedElement e : (List<FeedElement>) elements) {
                SeenState seenState = (SeenState) seenByType.get(e.getType());
                if (isUnseen(e, seenState)) {
                    long date = e.getDate();

                    if (seenState == null) {
                        seenState = new SeenState();
                        seenByType.put(e.getType(), seenState);
                    } else {
                        // Only one date's ids are kept, so the input should be in ascending date
                        // order. A later element clears the ids and moves lastDate forward, after
                        // which earlier elements in the same call count as seen.
                        if (seenState.lastDate != date) {
                            // new date started
                            seenState.seenIds.clear();
                        }
                    }
                    seenState.seenIds.add(e.getId());
                    // isUnseen already rejected dates below lastDate, so this assignment only
                    // moves lastDate forward.
                    seenState.lastDate = date;
                    // For example, with maxDate 100, an unseen element at 100 or 150 sets the
                    // flag. One at 90, possible when its type's lastDate is lower, is recorded but
                    // does not set it.
                    if (maxDate <= date) {
                        markedSeenForCurrent = true;
                        maxDate = date;
                    }
                }
            }
        }

        return markedSeenForCurrent;
    }

    /**
     * Clears every type's state, so the next markSeen reports any non-empty list as new.
     */
    void reset() {
        clearSeen();
    }
}
