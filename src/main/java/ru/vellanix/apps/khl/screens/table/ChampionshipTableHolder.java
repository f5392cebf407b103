/*
 * Wraps a ChampionshipTableView as a RecyclerView row, so the adapter can push one conference
 * table and its highlight settings into it.
 */
package ru.vellanix.apps.khl.screens.table;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.widgets.championship.ChampionshipTableView;

class ChampionshipTableHolder extends RecyclerView.ViewHolder {
    private final ChampionshipTableView mChampionshipTableView;

    public ChampionshipTableHolder(View itemView) {
        super(itemView);
        // The item view must be a ChampionshipTableView, or this cast throws ClassCastException.
        mChampionshipTableView = (ChampionshipTableView) itemView;
    }

    public void bind(Team[] table, int targetTeamId, boolean isPercentPointsScored) {
        // The table, target team id and scoring flag are passed to the view unchanged.
        mChampionshipTableView.setTeams(table, targetTeamId, Integer.MAX_VALUE / 2, isPercentPointsScored);
    }
}
