/*
 * Pairs one team's loaded players with the error from loading them. Either may be null, and the
 * item factory treats null or empty players as still loading.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.Nullable;

import java.util.List;

import ru.vellanix.apps.khl.model.mastercard.McPlayer;

final class PlayerList {

    @Nullable
    final List<McPlayer> players;

    @Nullable
    final Throwable throwable;

    public PlayerList(@Nullable List<McPlayer> players, @Nullable Throwable throwable) {
        this.players = players;
        this.throwable = throwable;
    }

}
