/*
 * Wraps a ChampionshipTableView as a list row and fills it from an Item.Table, keeping no state
 * between binds.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.widgets.championship.ChampionshipTableView;

final class RegularTableViewHolder extends RecyclerView.ViewHolder {

    private final ChampionshipTableView mChampionshipTableView;

    RegularTableViewHolder(ViewGroup viewGroup) {
        super(new ChampionshipTableView(viewGroup.getContext(), true));
        mChampionshipTableView = (ChampionshipTableView) itemView;
    }

    void bind(Item.Table table) {
        // Every bind passes the same fixed divisionIndex and no shadow; only the championship and
        // teamId vary by item.
        final int divisionIndex = 3;
        final boolean withShadow = false;
        mChampionshipTableView.setTeams(table.championship, table.teamId, divisionIndex, withShadow);
    }
}
