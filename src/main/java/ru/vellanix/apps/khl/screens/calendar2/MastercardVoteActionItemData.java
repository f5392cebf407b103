package ru.vellanix.apps.khl.screens.calendar2;

import lombok.Builder;
import lombok.EqualsAndHashCode;

/**
 * Item model for a vote action tied to one event; equal when event id and finished flag match.
 */
@Builder(builderClassName = "Builder", setterPrefix = "set")
@EqualsAndHashCode(callSuper = false)
public final class MastercardVoteActionItemData extends ItemData {

    final long eventId;
    final boolean finished;
}
