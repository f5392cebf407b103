/*
 * Wraps a player list and an error as one immutable value, with Lombok-generated accessors.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import java.util.List;

import lombok.Data;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;

@Data
final class PlayersData {
    private final List<McPlayer> players;
    private final Throwable error;
}
