/*
 * Abstract base for feed entries: holds a string id, a numeric item type that tells the entry
 * kinds apart, and a timestamp, and returns id and time again under the getItemId and getTimestamp
 * names.
 */
package app.feed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public abstract class Item implements BaseItem {

    @Getter
    protected final String id;

    @Getter
    protected final int itemType;

    @Getter
    protected final long time;

    public Item(String id, int itemType, long time) {
        this.id = id;
        this.itemType = itemType;
        this.time = time;
    }

    @Override
    public String getItemId() {
        return id;
    }

    @Override
    public long getTimestamp() {
        return time;
    }

    // Each concrete item supplies its own type check for equals
    protected abstract boolean canEqual(Object other);

}
