/*
 * Callback for team selection changes, giving the selected ids and whether all teams are selected.
 */
package ru.vellanix.apps.khl.screens.filters;

import java.util.Set;

public interface OnTeamSelectionChangeListener {
	  void onTeamSelectionChanged(Set<Integer> selected, boolean isSelectedAll);

}
