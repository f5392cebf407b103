/*
 * Result of loading players: a list of players and an optional error.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.Nullable;

import java.util.List;

import lombok.AllArgsConstructor;

import ru.vellanix.apps.khl.model.mastercard.McPlayer;

@AllArgsConstructor
final class PlayersResult {

	final List<McPlayer> items;

	@Nullable
	final Throwable error;
}
