/*
 * List row with type code 0 that wraps a Player; equality compares the id, the type code and the
 * player.
 */
package app.aboutteam.items;

import lombok.EqualsAndHashCode;
import lombok.Value;
import ru.vellanix.apps.khl.model.Player;

@Value
@EqualsAndHashCode(callSuper = true)
public final class InfoAndRatingItem extends ListItem {
  Player player;

  public InfoAndRatingItem(String id, Player player) {
    super(id, 0);

    this.player = player;
  }
}
