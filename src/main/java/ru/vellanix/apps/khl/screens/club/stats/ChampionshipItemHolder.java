/*
 * Row holder for an ExpandableBlock wrapping a ChampionshipTableView; bind sets the block's header
 * title and fills the table with the teams, marking the club by its id.
 */
package ru.vellanix.apps.khl.screens.club.stats;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.widgets.championship.ChampionshipTableView;

class ChampionshipItemHolder extends RecyclerView.ViewHolder {

    ChampionshipItemHolder(View v) {
        super(v);
    }

    void bind(int titleResId, Team[] teams, Team clubTeam, boolean percentPointsScored) {
        ExpandableBlock b = (ExpandableBlock) itemView;
        b.setHeaderTitle(titleResId);
        // Expects the table as the block's second child, since StatsAdapter adds it after creating
        // the block.
        ChampionshipTableView v = (ChampionshipTableView) b.getChildAt(1);
        v.setTeams(teams, clubTeam.getId(), 3, percentPointsScored);
    }
}
