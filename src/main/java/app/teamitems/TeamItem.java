/*
 * Base of the team-screen entries; it holds the type tag that each subclass fixes and that
 * equality compares.
 */
package app.teamitems;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public abstract class TeamItem {

    private final ItemType type;

    public TeamItem(ItemType type) {
        this.type = type;
    }

    public ItemType getType() {
        return type;
    }
}
