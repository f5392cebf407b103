/*
 * Immutable list entry holding a single text string, tagged HEADER; equality compares the text
 * plus the parent's id and type.
 */
package app.match.items;

import lombok.EqualsAndHashCode;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public class HeaderItem extends ListItem {

    private final String text;

    public HeaderItem(long itemId, String text) {
        super(itemId, ItemType.HEADER);
        this.text = text;
    }
}
