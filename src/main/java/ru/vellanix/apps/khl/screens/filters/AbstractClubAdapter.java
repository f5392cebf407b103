/*
 * Declares what a club filter list adapter offers on top of RecyclerView: loading teams, replacing
 * the selected team ids, selecting or clearing all, and registering a listener for selection
 * changes.
 */
package ru.vellanix.apps.khl.screens.filters;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import ru.vellanix.apps.khl.model.Team;

abstract class AbstractClubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    abstract void setData(Team[] teams);
    abstract void setSelected(@Nullable Set<Integer> teamIds);
    abstract void setOnSelectionChangeListener(@Nullable OnTeamSelectionChangeListener externalListener);
    abstract void selectAll();
    abstract void unselectAll();
}
