/*
 * Turns teams, favorite ids and the current team id into the rows the selector shows.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import androidx.annotation.NonNull;

import java.util.List;

import ru.vellanix.apps.khl.model.Team;

interface ItemFactory {

    @NonNull
    List<Item> createItems(@NonNull List<Team> teams, @NonNull List<Integer> favoriteTeamIds, int currentTeamId);
}
