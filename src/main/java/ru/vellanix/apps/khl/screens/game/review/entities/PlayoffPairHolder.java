/*
 * Immutable bundle of an optional title, a playoff pair and an event, exposed as public final
 * fields without getters.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.PlayoffPair;

public final class PlayoffPairHolder {

    @Nullable
    public final String title;
    @NonNull
    public final PlayoffPair playoffPair;
    @NonNull
    public final Event event;

    /**
     * The androidx annotations only guide lint; nothing here rejects a null pair or event at
     * runtime.
     */
    public PlayoffPairHolder(@Nullable String title, @NonNull PlayoffPair playoffPair, @NonNull Event event) {
        this.title = title;
        this.playoffPair = playoffPair;
        this.event = event;
    }

}
