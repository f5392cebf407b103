/*
 * Maps a FragmentType to the numeric menu item id that DefaultItemFactory gives the matching
 * entry, so the entry for the open screen can be marked selected. A null type, or any type not
 * listed, gives -1, which matches no entry.
 */
package ru.vellanix.apps.khl.screens.menu;

import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.utils.Impossibru;

final class FragmentIdHelper {

    /**
     * Static-only helper; the constructor throws, so it can't be instantiated even through
     * reflection.
     */
    private FragmentIdHelper() {
        throw new Impossibru();
    }

    public static int getFragmentId(FragmentType fragmentType) {
        if (fragmentType == null) return -1;
        switch (fragmentType) {
            case CALENDAR: return 0;
            case FEED: return 1;
            case VIDEO: return 10;
            case TABLE: return 2;

            case CLUBS: return 3;
            case PLAYERS: return 4;
            case STATISTICS: return 5;

            case PRICELESS_LEAGUE: return 9;

            case ABOUT: return 7;
            case SETTINGS: return 8;

            case ABOUT_TEAM: return 12;
            case TICKETS: return 11;

            case SUBSCRIPTIONS: return 13;

            default: return -1;
        }
    }
}
