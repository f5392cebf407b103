/*
 * Immutable event posted after a finished purchase, carrying its event and team ids. Either id may
 * be null.
 */
package ru.vellanix.apps.khl.billing;

import androidx.annotation.Nullable;

import lombok.Data;

@Data
public final class TransactionEvent {

    private final Integer mEventId;

    private final Integer mTeamId;

    public TransactionEvent(@Nullable final Integer eventId, final Integer teamId) {
        mEventId = eventId;
        mTeamId = teamId;
    }
}
