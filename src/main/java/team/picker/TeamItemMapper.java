/*
 * Turns a list of Team objects into TeamItem rows sorted by TeamComparator, each flagged by
 * whether its id is in a given selection, and maps a TeamItem back to its Integer id through
 * transform.
 */
package team.picker;

import app.notifications.ui.ListTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.TeamComparator;

public final class TeamItemMapper implements ListTransformer {

    private final TeamComparator comparator;

    public TeamItemMapper() {
        this.comparator = new TeamComparator();
    }

    private TeamItem toTeamItem(final Team team,
                                final List selected) {
        // The int id is boxed when passed to contains, so membership is checked by Integer value,
        // not by index.
        final int id = team.getId();
        return new TeamItem(id,
            team.getName(),
            team.getLocation(),
            team.getImage(),
            team.getConference(),
            team.getDivision(),
            selected.contains(id));
    }

    @Override
    public List merge(final List items,
                      final List selected) {
        // Sorting a copy leaves the caller's list in its original order.
        final List sorted = new ArrayList<>(items);
        Collections.sort(sorted, comparator);
        final List ret = new ArrayList<>(sorted.size());
        for (final Team team : (List<Team>) sorted) {
            ret.add(toTeamItem(team, selected));
        }
        return ret;
    }

    @Override
    public Object transform(final Object o) {
        return extractId((TeamItem) o);
    }

    public Integer extractId(final TeamItem item) {
        return item.getId();
    }
}
