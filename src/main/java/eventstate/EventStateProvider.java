package eventstate;

import ru.vellanix.apps.khl.model.Event;

/**
 * Gives the state of a playoff pair's event; handed along with a selected pair.
 */
public interface EventStateProvider {

    /**
     * Looked up by season id, though the state returned is an event's.
     */
    Event.State getState(int seasonId);
}
