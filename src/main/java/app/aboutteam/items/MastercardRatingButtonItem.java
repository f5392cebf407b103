/*
 * List row with type code 10 that carries nothing but its id; Lombok's null check rejects a null
 * id.
 */
package app.aboutteam.items;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public final class MastercardRatingButtonItem extends ListItem {
  public MastercardRatingButtonItem(@NonNull String id) {
    super(id, 10);
  }
}
