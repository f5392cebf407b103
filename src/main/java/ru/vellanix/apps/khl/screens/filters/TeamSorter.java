/*
 * Rx mapping step that takes the team out of each holder and returns the teams ordered by
 * TeamComparator.
 */
package ru.vellanix.apps.khl.screens.filters;

import java.util.Arrays;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.TeamHolder;
import ru.vellanix.apps.khl.utils.TeamComparator;

import rx.functions.Func1;

public class TeamSorter implements Func1<TeamHolder[], Team[]> {

	  @Override
	  public Team[] call(final TeamHolder[] holders) {
	    return sort(unpack(holders));
	  }

	  private static Team[] unpack(final TeamHolder[] holders) {
	    final Team[] teams = new Team[holders.length];
	    for (int i = 0, end = holders.length; i < end; ++i) {
	      teams[i] = holders[i].getTeam();
	    }
	    return teams;
	  }

	  /**
	   * Sorts the array in place and returns that same array.
	   */
	  private static Team[] sort(final Team[] teams) {
	    Arrays.sort(teams, new TeamComparator());
	    return teams;
	  }

	}
