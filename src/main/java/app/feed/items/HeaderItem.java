/*
 * Plain section-header entry holding a title under the header type; equality covers the id, the
 * type and the title.
 */
package app.feed.items;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class HeaderItem extends Item {
    private final String title;

    /**
     * title is unchecked and may be null.
     */
    public HeaderItem(@NonNull String id, String title) {
        super(id, ItemType.HEADER);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
