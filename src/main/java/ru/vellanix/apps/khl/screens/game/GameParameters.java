/*
 * Immutable holder of an Event and a line-up flag, built either from an Event or from an event id.
 */
package ru.vellanix.apps.khl.screens.game;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

public final class GameParameters extends Parameters {
    private final Event event;
    private final boolean openLineUp;

    public GameParameters(Event event, boolean openLineUp) {
        // Only this constructor rejects null; the id constructor builds its event through
        // Event.from.
        if (event == null) {
            throw new NullPointerException("event is marked non-null but is null");
        }
        this.event = event;
        this.openLineUp = openLineUp;
    }

    public GameParameters(int eventId, boolean openLineUp) {
        this.event = Event.from(eventId);
        this.openLineUp = openLineUp;
    }

    public Event getEvent() {
        return this.event;
    }

    public boolean isOpenLineUp() {
        return this.openLineUp;
    }
}
