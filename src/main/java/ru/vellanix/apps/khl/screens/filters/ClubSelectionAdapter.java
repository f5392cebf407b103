/*
 * Declares the operations the filter screen uses on a club list: load teams, replace or clear the
 * selection, select everything and register the listener that receives selection changes.
 */
package ru.vellanix.apps.khl.screens.filters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import ru.vellanix.apps.khl.model.Team;

import app.filter.FilterListener;

abstract class ClubSelectionAdapter extends RecyclerView.Adapter {
  abstract void selectAll();
  abstract void setTeams(Team[] teams);
  abstract void setSelectionListener(FilterListener selectionListener);
  abstract void setSelected(Set selected);
  abstract void clearSelection();
}
