/*
 * List row with type code 8 that carries only its id; Lombok rejects a null id.
 */
package app.aboutteam.items;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public final class VoteButtonItem extends ListItem {
  public VoteButtonItem(@NonNull String id) {
    super(id, 8);
  }
}
