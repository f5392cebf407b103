/*
 * Immutable bundle of an id, a PlayoffPair and an optional Event, exposed as public final fields.
 * It has no equals override, so instances compare by reference.
 */
package app.feed.items;

import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.PlayoffPair;

public final class PlayoffPairHolder {

    public final String id;
    public final PlayoffPair playoffPair;

    @Nullable
    public final Event event;

    public PlayoffPairHolder(String id, PlayoffPair playoffPair, @Nullable Event event) {
        this.id = id;
        this.playoffPair = playoffPair;
        this.event = event;
    }
}
