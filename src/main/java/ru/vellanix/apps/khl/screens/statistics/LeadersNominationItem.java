/*
 * Immutable value holder that pairs a nomination id and name with the list of player items shown
 * under it. Its equals, hashCode and toString cover all three fields, and each field is compared
 * with a null-safe equals. NominationsAdapter matches rows across updates by id alone and ignores
 * the other two fields for that check.
 */
package ru.vellanix.apps.khl.screens.statistics;

import java.util.List;

final class LeadersNominationItem {
    private final String id;
    private final String name;
    /**
     * The list is stored by reference as passed, so later changes the caller makes to it show
     * through getPlayerItems and also change the results of equals and hashCode.
     */
    private final List<PlayerItem> playerItems;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public List<PlayerItem> getPlayerItems() {
        return this.playerItems;
    }

    public LeadersNominationItem(final String id, final String name, final List<PlayerItem> playerItems) {
        this.id = id;
        this.name = name;
        this.playerItems = playerItems;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof LeadersNominationItem)) return false;
        final LeadersNominationItem other = (LeadersNominationItem) o;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Two null ids count as equal, while a null id and a non-null id do not; the name and list
        // checks below follow the same rule.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$playerItems = this.getPlayerItems();
        final Object other$playerItems = other.getPlayerItems();
        if (this$playerItems == null ? other$playerItems != null : !this$playerItems.equals(other$playerItems)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 1, and for each field in turn multiplies by 59 and adds that field's hash,
        // with 43 standing for null. With all three fields null: (1*59+43)=102, 102*59+43=6061,
        // 6061*59+43=357642.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $playerItems = this.getPlayerItems();
        result = result * PRIME + ($playerItems == null ? 43 : $playerItems.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "LeadersNominationItem(id=" + this.getId() + ", name=" + this.getName() + ", playerItems=" + this.getPlayerItems() + ")";
    }
}
