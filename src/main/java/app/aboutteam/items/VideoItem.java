/*
 * List row with type code 6 that pairs a numeric video id, separate from the string row id, with a
 * Quote; equality compares all of these fields.
 */
package app.aboutteam.items;

import lombok.EqualsAndHashCode;
import lombok.Value;
import ru.vellanix.apps.khl.model.Quote;

@Value
@EqualsAndHashCode(callSuper = true)
public final class VideoItem extends ListItem {

  private final int videoId;
  private final Quote quote;

  public VideoItem(String id, int videoId, Quote quote) {
    super(id, 6);

    this.videoId = videoId;
    this.quote = quote;
  }
}
