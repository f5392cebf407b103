/*
 * Row holder for an ExpandableBlock wrapping a PlayoffTableView; bind titles the block with the
 * pair's name and hands the pair to the table.
 */
package ru.vellanix.apps.khl.screens.club.stats;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.club.ClubUtils;
import ru.vellanix.apps.khl.widgets.playoff.PlayoffTableView;

class PlayoffItemHolder extends RecyclerView.ViewHolder {

    PlayoffItemHolder(View v) {
        super(v);
    }

    void bind(ClubUtils.NamedPlayoffPair pair) {
        ExpandableBlock b = (ExpandableBlock) itemView;
        b.setHeaderTitle(pair.getName());
        // The table is expected as the block's second child.
        PlayoffTableView v = (PlayoffTableView) b.getChildAt(1);
        v.bind(pair.getPair(), stageType -> null);
    }
}
