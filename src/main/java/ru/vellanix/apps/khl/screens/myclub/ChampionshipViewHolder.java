/*
 * Wraps a ChampionshipTableView, built with a true flag, as the row view and fills it from a
 * standings block's teams and club id on each bind.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.widgets.championship.ChampionshipTableView;

final class ChampionshipViewHolder extends RecyclerView.ViewHolder {

    private final ChampionshipTableView table;

    ChampionshipViewHolder(ViewGroup parent) {
        super(new ChampionshipTableView(parent.getContext(), true));
        this.table = (ChampionshipTableView) itemView;
    }

    void bind(ListItem.StandingsBlock block) {
        this.table.setTeams(block.teams, block.teamId, 3, false);
    }
}
