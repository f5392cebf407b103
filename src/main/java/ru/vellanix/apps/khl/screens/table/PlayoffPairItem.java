/*
 * Rows for the playoff list: type 1 rows wrap a PlayoffPair and use the event id of its first game
 * as their id, while type 0 rows are headers keyed by the hash of their title. The expanded and
 * enabled flags carry row state, and only enabled can change after construction.
 */
package ru.vellanix.apps.khl.screens.table;


import eventstate.EventStateProvider;
import java.io.Serializable;

import ru.vellanix.apps.khl.model.PlayoffPair;

final class PlayoffPairItem implements Serializable {
    public final int type;

    public final boolean expanded;

    public boolean enabled = true;

    public final String title;

    public final PlayoffPair pair;

    public final long eventId;

    public PlayoffPairItem(String title, PlayoffPair pair, boolean expanded, boolean enabled) {
        this.eventId = firstEventId(pair);
        this.pair = pair;
        this.title = title;
        this.expanded = expanded;
        this.type = 1;
        this.enabled = enabled;
    }

    public static long firstEventId(PlayoffPair pair) {
        // The pair must be non-null; a pair with no games gives -1.
        return pair.getGames().length > 0 ? pair.getGames()[0].getEventId() : -1L;
    }

    public PlayoffPairItem(String title, boolean expanded, boolean enabled) {
        // Two headers with the same title get the same id.
        this.eventId = title.hashCode();
        this.title = title;
        this.pair = null;
        this.expanded = expanded;
        this.type = 0;
        this.enabled = enabled;
    }

    public interface OnPairSelectedListener {
        void onPairSelected(PlayoffPairItem item, EventStateProvider stateProvider);
    }
}
