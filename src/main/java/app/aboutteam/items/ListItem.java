/*
 * Base for list rows: each row has a string id and an int type code, and Lombok generates equality
 * over both.
 */
package app.aboutteam.items;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@EqualsAndHashCode
@AllArgsConstructor
public abstract class ListItem {

  @Getter protected final String id;
  @Getter protected final int type;
}
