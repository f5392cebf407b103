/*
 * Carries the player ids already selected when the picker opens, with value equality over the
 * parent's fields and the id set.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import java.util.HashSet;
import java.util.Set;

import lombok.NonNull;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

public final class PlayerSelectorParameters extends Parameters {

    private final Set<Integer> selectedPlayerIds;

    protected boolean canEqual(Object other) {
        return other instanceof PlayerSelectorParameters;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PlayerSelectorParameters)) return false;
        final PlayerSelectorParameters other = (PlayerSelectorParameters) o;
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final Object this$selectedPlayerIds = this.getSelectedPlayerIds();
        final Object other$selectedPlayerIds = other.getSelectedPlayerIds();
        if (this$selectedPlayerIds == null ? other$selectedPlayerIds != null : !this$selectedPlayerIds.equals(other$selectedPlayerIds))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        final Object $selectedPlayerIds = this.getSelectedPlayerIds();
        // The parent hash times 59, plus the set's hash, or plus 43 for a null set.
        result = result * 59 + ($selectedPlayerIds == null ? 43 : $selectedPlayerIds.hashCode());
        return result;
    }

    public PlayerSelectorParameters(@NonNull Set<Integer> selectedPlayerIds) {
        this.selectedPlayerIds = new HashSet<>(selectedPlayerIds);
    }

    /**
     * Returns the stored set itself, not a copy.
     */
    public Set<Integer> getSelectedPlayerIds() {
        return selectedPlayerIds;
    }

}
