/*
 * Immutable player record with id, name, shirt number and photo string; Lombok adds getters,
 * toString and equality over all four fields.
 */
package app.match.items;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public final class MatchPlayer {

    @Getter
    private final int playerId;

    @Getter
    private final String name;

    @Getter
    private final int shirtNumber;

    @Getter
    private final String photo;

    public MatchPlayer(int id, String name, int shirtrNumber, String photo) {
        this.playerId = id;
        this.name = name;
        this.shirtNumber = shirtrNumber;
        this.photo = photo;
    }
}
