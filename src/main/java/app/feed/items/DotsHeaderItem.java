/*
 * Header entry of the dots-header type holding a title; equality covers the id, the type and the
 * title.
 */
package app.feed.items;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class DotsHeaderItem extends Item {
    private final String title;

    /**
     * Only id is null-checked; title may be null.
     */
    public DotsHeaderItem(@NonNull String id, String title) {
        super(id, ItemType.DOTS_HEADER);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
