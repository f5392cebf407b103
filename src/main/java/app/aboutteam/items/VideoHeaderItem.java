/*
 * List row with type code 5 that holds a single title string beside the inherited id.
 */
package app.aboutteam.items;

import lombok.EqualsAndHashCode;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public final class VideoHeaderItem extends ListItem {

  private final String title;

  public VideoHeaderItem(String id, String title) {
    super(id, 5);

    this.title = title;
  }
}
