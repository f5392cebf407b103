/*
 * Orders teams by division, then by name, using case-sensitive String.compareTo, with a null value
 * sorting after any non-null one.
 */
package ru.vellanix.apps.khl.utils;

import java.io.Serializable;
import java.util.Comparator;

import ru.vellanix.apps.khl.model.Team;

public class TeamComparator implements Comparator<Team>, Serializable {
    public static int compareByDivisionThenName(Team a, Team b) {
        int divCompare = compareNullSafe(a.getDivision(), b.getDivision());
        if (divCompare != 0) {
            return divCompare;
        }

        return compareNullSafe(a.getName(), b.getName());
    }

    private static int compareNullSafe(String a, String b) {
        // The identity check also covers two nulls, returning 0 before either null branch runs.
        if (a == b) {
            return 0;
        }

        if (a == null) {
            return 1;
        } else if (b == null) {
            return -1;
        } else {
            return a.compareTo(b);
        }
    }

    public int compareTeams(Team a, Team b) {
        return compareByDivisionThenName(a, b);
    }

    @Override
    public int compare(Team a, Team b) {
        return compareTeams(a, b);
    }
}
