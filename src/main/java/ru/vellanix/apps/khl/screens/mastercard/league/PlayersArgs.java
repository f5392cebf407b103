/*
 * Screen parameters carrying a single flag. The private constructor means instances come only from
 * createPlayersArgs, which always sets the flag to true.
 */
package ru.vellanix.apps.khl.screens.mastercard.league;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

public final class PlayersArgs extends Parameters {
    public static PlayersArgs createPlayersArgs() {
        return new PlayersArgs(true);
    }

    private final boolean showPlayers;

    public boolean isShowPlayers() {
        return showPlayers;
    }

    private PlayersArgs(final boolean showPlayers) {
        this.showPlayers = showPlayers;
    }
}
