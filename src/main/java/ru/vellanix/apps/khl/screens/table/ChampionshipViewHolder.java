/*
 * Wraps a ChampionshipTableView item view and forwards the teams, highlighted team id and
 * percent-points flag to it, passing Integer.MAX_VALUE >> 1 (1073741823) as the third argument.
 */
package ru.vellanix.apps.khl.screens.table;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.widgets.championship.ChampionshipTableView;

class ChampionshipViewHolder extends RecyclerView.ViewHolder {

    private final ChampionshipTableView tableView;

    public void bind(Team[] teams, int currentTeamId, boolean pointsPercent) {
        tableView.setTeams(teams, currentTeamId, Integer.MAX_VALUE >> 1, pointsPercent);
    }

    public ChampionshipViewHolder(View itemView) {
        super(itemView);
        // The cast requires the item view to be a ChampionshipTableView; any other view throws
        // ClassCastException here.
        tableView = (ChampionshipTableView) itemView;
    }

}
