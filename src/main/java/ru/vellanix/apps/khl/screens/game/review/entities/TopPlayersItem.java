/*
 * TOP_PLAYERS entry comparing two players under one nomination title; each Player holds an int id,
 * display strings and a value string.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import androidx.annotation.Nullable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

@Data
@EqualsAndHashCode(callSuper = true)
public final class TopPlayersItem extends Item {

    @NonNull
    private final String nominationTitle;
    @NonNull
    private final Player playerA;
    @NonNull
    private final Player playerB;

    public TopPlayersItem(@NonNull String id, @NonNull String nominationTitle, @NonNull Player playerA,
                          @NonNull Player playerB) {
        super(id, ItemType.TOP_PLAYERS);
        this.nominationTitle = nominationTitle;
        this.playerA = playerA;
        this.playerB = playerB;
    }

    @Data
    public static class Player {
        private final int id;
        private final String name;
        private final String shirtNumber;
        private final String photo;
        /**
         * May be null, so consumers must handle a missing logo.
         */
        @Nullable
        private final String teamLogo;
        private final String value;
    }
}
