/*
 * Abstract base for feed entries: each holds a string id and an ItemType fixed by the subclass
 * constructor, and Lombok equality uses both.
 */
package app.feed.items;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public abstract class Item {
    private final String id;
    private final ItemType type;

    public Item(String id, ItemType type) {
        this.id = id;
        this.type = type;
    }

    public String getItemId() {
        return id;
    }

    public ItemType getType() {
        return type;
    }
}
