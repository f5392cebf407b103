package ru.vellanix.apps.khl.screens.game.lineup.entities;

import lombok.Data;

@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal", "unused"})
@Data
public final class MatchPlayer {

    private final int id;
    private final String name;
    private final int shirtrNumber;
    private final String photo;

    public MatchPlayer(final int id, final String name, final int shirtrNumber, final String photo) {
        this.id = id;
        this.name = name;
        this.shirtrNumber = shirtrNumber;
        this.photo = photo;
    }
}
