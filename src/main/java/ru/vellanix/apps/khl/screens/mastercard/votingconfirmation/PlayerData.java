/*
 * Pairs a loaded player with an optional error; Lombok supplies the constructor, getters and
 * equality.
 */
package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import androidx.annotation.Nullable;

import lombok.Data;

@Data
final class PlayerData {
    private final Player player;
    @Nullable
    private final Throwable error;
}
