/*
 * Orders winners by club name, ignoring case, through the shared INSTANCE; both sides need a
 * non-null club and name.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import java.util.Comparator;

import ru.vellanix.apps.khl.model.mastercard.McWinners;

final class WinnersTeamComparator implements Comparator<McWinners> {

    static final Comparator<McWinners> INSTANCE = new WinnersTeamComparator();

    private WinnersTeamComparator() {
    }

    @Override
    public int compare(McWinners o1, McWinners o2) {
        return String.CASE_INSENSITIVE_ORDER.compare(o1.getClub().getName(), o2.getClub().getName());
    }
}
