/*
 * Decides whether calendar notification features apply by combining the client's token state, a
 * per-event restriction check and the currently selected tournament. The API check and the
 * tournament check are independent, and callers combine them as needed.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import lombok.NonNull;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.utils.MastercardUtils;
import app.tournament.TournamentIdProvider;

public final class CalendarNotificationGate implements NotificationGate {

    private final MastercardClient api;
    private final TournamentIdProvider settings;

    public CalendarNotificationGate(
            final MastercardClient api,
            final TournamentIdProvider settings) {
        this.api = api;
        this.settings = settings;
    }

    @Override
    public boolean isApiEnabled() {
        return api.hasValidToken();
    }

    @Override
    public boolean isEventSubscribable(final @NonNull Event event) {
        // Subscribability is decided entirely by MastercardUtils.isRestricted on the event.
        return MastercardUtils.isRestricted(event);
    }

    @Override
    public boolean isEnabled() {
        // toBlocking().first() blocks the calling thread until the tournament flow emits, and
        // unboxing the Integer requires that first value to be non-null.
        final Integer id = settings.getTournamentFlow().toBlocking().first();
        // -1 means no tournament is selected
        return id != -1 && MastercardUtils.isMastercardStage(id);
    }
}
