/*
 * Turns an array of TeamHolder into an array of their teams sorted with TeamComparator, and works
 * as an Rx map function.
 */
package app.filter;

import rx.functions.Func1;

import java.util.Arrays;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.TeamHolder;
import ru.vellanix.apps.khl.utils.TeamComparator;

public class TeamMapper implements Func1 {

    public Team[] toSortedTeams(TeamHolder[] holders) {
        return sortTeams(extractTeams(holders));
    }

    private static Team[] extractTeams(TeamHolder[] holders) {
        // A new array is sorted, so the holders array is left in its original order. A null array
        // throws at holders.length.
        final Team[] teams = new Team[holders.length];
        int i = 0;
        for (TeamHolder holder : holders) {
            teams[i++] = holder.getTeam();
        }
        return teams;
    }

    private static Team[] sortTeams(final Team[] teams) {
        Arrays.sort(teams, new TeamComparator());
        return teams;
    }

    @Override
    public Object call(Object t) {
        // The cast throws ClassCastException unless the input is a TeamHolder array.
        return toSortedTeams((TeamHolder[]) t);
    }
}
