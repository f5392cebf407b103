/*
 * Holds an event and its vote as an immutable, serializable value, and decides from both whether
 * voting is open.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import java.io.Serializable;

import lombok.Value;
import lombok.experimental.Accessors;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Vote;

@Value
@Accessors(prefix = "m")
public class VoteEvent implements Serializable {

    private static final long serialVersionUID = -1452252830825857913L;

    private final Event mEvent;
    private final Vote mVote;

    public VoteEvent(Event event, Vote vote) {
        this.mEvent = event;
        this.mVote = vote;
    }

    public int getEventId() {
        return mEvent.getId();
    }

    /**
     * True when the vote allows voting or no side has been voted for yet, and in either case only
     * while the event is not finished.
     */
    public boolean canVote() {
        return (mVote.isCanVote() || mVote.getVotedFor() == Vote.Side.NULL)
            && mEvent.getGameStateKey() != Event.State.FINISHED;
    }
}
