package ru.vellanix.apps.khl.screens.mastercard.voting;

import java.util.List;

import lombok.Data;

/**
 * Result holder: the player pairs, or the error that stopped loading them.
 */
@Data
final class PlayersData {
    private final List<PlayersPairVoting> players;
    private final Throwable error;
}
