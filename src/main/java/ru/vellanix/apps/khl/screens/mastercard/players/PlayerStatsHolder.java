/*
 * Wraps a non-null map of PlayersResult keyed by Long, the value type of the view model's players
 * stream.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;

import java.util.Map;

import lombok.AllArgsConstructor;

@AllArgsConstructor
final class PlayerStatsHolder {

	@NonNull
	final Map<Long, PlayersResult> stats;
}
