/*
 * Payload shared by the vote rows: event id, final text, countdown template and deadline.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import lombok.EqualsAndHashCode;

@lombok.Builder(builderClassName = "Builder", setterPrefix = "set")
@EqualsAndHashCode
final class VoteActionItemData extends ListItemData {

    final long eventId;
    final String title;
    final String timerTitle;
    /**
     * The deadline is on the SystemClock.elapsedRealtime() scale, not wall-clock time.
     */
    final long timeRalativeElapsedRealtime;
}
