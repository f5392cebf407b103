/*
 * Value carried by the tournament relay: either a found tournament with a null error, or a null
 * tournament with the load error.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import ru.vellanix.apps.khl.model.Tournament;

@AllArgsConstructor
@Getter
@EqualsAndHashCode
@ToString
final class TournamentNotification {

    private final Tournament tournament;

    private final Throwable error;
}
