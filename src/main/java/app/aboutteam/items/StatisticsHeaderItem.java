/*
 * List row with type code 1 that holds only a title; equality also covers the inherited id and
 * type.
 */
package app.aboutteam.items;

import lombok.EqualsAndHashCode;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public final class StatisticsHeaderItem extends ListItem {

  private final String title;

  public StatisticsHeaderItem(String id, String title) {
    super(id, 1);

    this.title = title;
  }
}
