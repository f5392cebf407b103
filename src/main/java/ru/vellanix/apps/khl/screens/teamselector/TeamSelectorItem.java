package ru.vellanix.apps.khl.screens.teamselector;

import lombok.EqualsAndHashCode;

/**
 * Item of {@link androidx.recyclerview.widget.RecyclerView.Adapter} which uses subclasses of itself to bind to {@link androidx.recyclerview.widget.RecyclerView.ViewHolder}
 */
@EqualsAndHashCode
class TeamSelectorItem extends ListItem {

    private final String itemId;

    private final ItemType type;

    /**
     * Placeholders are plain instances of this class. The id is what the adapter compares to match
     * items across updates.
     */
    public TeamSelectorItem(final String id, final ItemType type) {
        super(id, type);
        this.itemId = id;
        this.type = type;
    }

    public String getId() {
        return this.itemId;
    }

    public ItemType getType() {
        return this.type;
    }

}
