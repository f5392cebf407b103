/*
 * Feed row of type TOP_PLAYERS holding a nomination title and two players, unchanged once built.
 * Lombok supplies equality and a text form covering the superclass state and all three fields. It
 * also builds the nested TopPlayer value class, whose @Data gives getters, an all-field
 * constructor and value equality.
 */
package app.feed.items;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

/**
 * Row comparing the leaders of both teams in one nomination; player A is team A's.
 */
@EqualsAndHashCode(callSuper = true)
@ToString
public final class TopPlayersItem extends Item {

    @NonNull
    private final String nominationTitle;
    @NonNull
    private final TopPlayer playerA;
    @NonNull
    private final TopPlayer playerB;

    public TopPlayersItem(@NonNull String id, @NonNull String nominationTitle, @NonNull TopPlayer playerA,
                          @NonNull TopPlayer playerB) {
        super(id, ItemType.TOP_PLAYERS);
        this.nominationTitle = nominationTitle;
        this.playerA = playerA;
        this.playerB = playerB;
    }

    @NonNull
    public String getNominationTitle() {
        return nominationTitle;
    }

    @NonNull
    public TopPlayer getPlayerA() {
        return playerA;
    }

    @NonNull
    public TopPlayer getPlayerB() {
        return playerB;
    }

    /**
     * The team logo may be null.
     */
    @Data
    public static class TopPlayer {
        /**
         * The Lombok constructor takes the fields in this declared order: id, name, shirtNumber,
         * photo, teamLogo, value.
         */
        private final int id;
        private final String name;
        private final String shirtNumber;
        private final String photo;
        private final String teamLogo;
        private final String value;
    }
}
