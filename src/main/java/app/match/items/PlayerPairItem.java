/*
 * Immutable list entry wrapping one PlayerPair, tagged PLAYER_PAIR; equality compares the pair
 * plus the parent's id and type.
 */
package app.match.items;

import lombok.EqualsAndHashCode;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public class PlayerPairItem extends ListItem {

    private final PlayerPair playerPair;

    public PlayerPairItem(long itemId, PlayerPair playerPair) {
        super(itemId, ItemType.PLAYER_PAIR);
        this.playerPair = playerPair;
    }
}
