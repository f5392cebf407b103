/*
 * Declares the adapter contract for the favourite-team list: the fragment hands it the selection
 * and the teams, and looks teams up by position.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.Team;

abstract class FavTeamsAdapter extends RecyclerView.Adapter {

  abstract void setSelectedIds(Integer[] ids);

  abstract void setTeams(Team[] teams);

  abstract Team getTeam(int pos);

}
