package ru.vellanix.apps.khl.screens.calendar2;

import lombok.Builder;
import lombok.EqualsAndHashCode;

/**
 * Item model for a vote that has not opened yet, with a timer running to elapsedEndTime.
 */
@Builder(builderClassName = "Builder", setterPrefix = "set")
@EqualsAndHashCode(callSuper = false)
public final class MastercardVoteSoonItemData extends ItemData {

    final long eventId;

    final String title;
    final String timerTitle;

    final long elapsedEndTime;
}
