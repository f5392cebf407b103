/*
 * Immutable Lombok value that carries one tournament as a notification.
 */
package ru.vellanix.apps.khl.screens.menu;

import lombok.Value;
import ru.vellanix.apps.khl.model.Tournament;

@Value
class TournamentNotification {
    Tournament tournament;
}
