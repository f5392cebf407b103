/*
 * Contract for turning the user, tournament, teams and Long-keyed player results into the flat
 * list of rows the adapter shows; playerIds may be null.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;

public interface PlayerItemsBuilder {

	@NonNull
	List<Item> buildItems(@NonNull McUser user,
							  @NonNull Tournament tournament,
							  @NonNull List<McTeam> matchPlayers,
							  @NonNull Map<Long, PlayersResult> matchPlayersPoints,
							  @Nullable Collection<Long> playerIds);
}
