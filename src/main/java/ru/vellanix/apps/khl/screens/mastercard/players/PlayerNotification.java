/*
 * Carries the per-team pages of players, keyed by team id, that the model's player stream emits.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;

import java.util.Map;

final class PlayerNotification {

    @NonNull
    final Map<Long, PlayerList> lists;

    public PlayerNotification(@NonNull Map<Long, PlayerList> lists) {
        this.lists = lists;
    }

}
