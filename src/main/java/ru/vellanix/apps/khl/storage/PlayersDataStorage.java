/*
 * Process-wide holder for the last player array that was set; the volatile field makes a new array
 * visible to other threads.
 */
package ru.vellanix.apps.khl.storage;

import ru.vellanix.apps.khl.model.Player;

public enum PlayersDataStorage {

    INSTANCE;

    public static Player[] getPlayers() {
        return INSTANCE.mPlayers;
    }

    public static void setPlayers(Player[] players) {
        INSTANCE.mPlayers = players;
    }

    private volatile Player[] mPlayers;
}
