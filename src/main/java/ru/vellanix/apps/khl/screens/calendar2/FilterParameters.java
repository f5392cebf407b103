/*
 * Immutable filter made of team ids and a timestamp, with value equality; create turns empty
 * inputs into null.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.Date;
import java.util.Set;

import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.utils.Utils;

@EqualsAndHashCode
final class FilterParameters {

    final int[] teams;
    final Long time;

    private FilterParameters(int[] teams, Long time) {
        this.teams = teams;
        this.time = time;
    }

    static FilterParameters create(Set<Integer> teamIds, Date time) {
        // A null or empty team set, and a null date or one at epoch zero, become null, so
        // create(emptySet, null) equals create() and means that no filter is set.
        final int[] teams = teamIds == null || teamIds.isEmpty() ? null : Utils.toPrimitiveIntArray(teamIds);
        final Long timestamp = time == null || time.getTime() == 0 ? null : time.getTime();
        return new FilterParameters(teams, timestamp);
    }

    static FilterParameters create() {
        return new FilterParameters(null, null);
    }
}
