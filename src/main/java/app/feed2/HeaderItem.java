/*
 * Feed entry of type HEADER that carries a title and a pinned flag. Its equality also compares the
 * id and type held in the base class.
 */
package app.feed2;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@EqualsAndHashCode(callSuper = true)
@Getter
public final class HeaderItem extends Item {

    private final String title;
    private final boolean pinned;

    public HeaderItem(long id, String title, boolean pinned) {
        super(id, ItemType.HEADER);

        this.title = title;
        this.pinned = pinned;
    }
}
