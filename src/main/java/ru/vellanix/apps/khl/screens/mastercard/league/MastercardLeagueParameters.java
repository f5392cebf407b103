/*
 * Carries one flag asking the league screen to select its players tab.
 */
package ru.vellanix.apps.khl.screens.mastercard.league;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

public final class MastercardLeagueParameters extends Parameters {

    private final boolean mSelectPlayersTabHint;

    /**
     * The constructor is private, so openPlayers is the only way to build one and the flag is
     * always true.
     */
    private MastercardLeagueParameters(boolean selectPlayersTabHint) {
        mSelectPlayersTabHint = selectPlayersTabHint;
    }

    public static MastercardLeagueParameters openPlayers() {
        return new MastercardLeagueParameters(true);
    }

    public boolean isSelectPlayersTabHint() {
        return mSelectPlayersTabHint;
    }
}
