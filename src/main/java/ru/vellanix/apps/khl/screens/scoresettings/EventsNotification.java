/*
 * Carries one state emitted by ScoreSettingsModel. All fields null means loading. Both event items
 * set means content. A non-null error means the load failed. Lombok @Data generates getters,
 * equals, hashCode and toString.
 */
package ru.vellanix.apps.khl.screens.scoresettings;

import androidx.annotation.Nullable;

import lombok.Data;
import ru.vellanix.apps.khl.screens.calendar2.FinishedEventItemData;
import ru.vellanix.apps.khl.screens.calendar2.SoonEventItemData;

@Data
final class EventsNotification {

    @Nullable
    private final SoonEventItemData soonEventData;

    @Nullable
    private final FinishedEventItemData finishedEventItemData;

    @Nullable
    private final Throwable error;

    public EventsNotification(@Nullable SoonEventItemData soonEventData, @Nullable FinishedEventItemData finishedEventItemData, @Nullable Throwable error) {
        this.soonEventData = soonEventData;
        this.finishedEventItemData = finishedEventItemData;
        this.error = error;
    }
}
