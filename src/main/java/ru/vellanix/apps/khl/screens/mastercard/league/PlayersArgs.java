package ru.vellanix.apps.khl.screens.mastercard.league;

import bl.ActivityResultParser;

public final class PlayersArgs extends ActivityResultParser {
    /**
     * Builds arguments that make the league screen open on the players tab.
     */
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
