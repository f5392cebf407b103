package ru.mirerix.khl.rest.model.events;

import ru.mirerix.khl.rest.model.HighlightLive;

/**
 * Posted on the EventBus with the live stream of a game.
 */
public class GetHighlightLiveSuccessEvent {
    private final String gameId;
    private final HighlightLive.Event event;

    /**
     * gameId is the game the stream was requested for.
     */
    public GetHighlightLiveSuccessEvent(String gameId, HighlightLive.Event event) {
        this.gameId = gameId;
        this.event = event;
    }

    public HighlightLive.Event getEvent() {
        return event;
    }
}
