/*
 * Base feed entry with an id and an ItemType; @Data generates its accessors and equality.
 */
package app.feed2;

import lombok.Data;

@Data
public abstract class Item {

    private final long id;
    private final ItemType itemType;
}
