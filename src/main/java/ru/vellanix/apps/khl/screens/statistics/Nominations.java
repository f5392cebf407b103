/*
 * Immutable pair of an ordered List of nomination strings and a Set of chosen ones. The
 * constructor does not check that the set is a subset of the list, and it stores both collections
 * by reference. Its equals, hashCode and toString cover both fields.
 */
package ru.vellanix.apps.khl.screens.statistics;

import java.util.List;
import java.util.Set;

final class Nominations {
    private final List<String> allNominations;
    private final Set<String> selectedNominations;

    public List<String> getAllNominations() {
        return this.allNominations;
    }

    public Set<String> getSelectedNominations() {
        return this.selectedNominations;
    }

    public Nominations(final List<String> allNominations, final Set<String> selectedNominations) {
        this.allNominations = allNominations;
        this.selectedNominations = selectedNominations;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Nominations)) return false;
        final Nominations other = (Nominations) o;
        final Object this$allNominations = this.getAllNominations();
        final Object other$allNominations = other.getAllNominations();
        // List equality depends on order, so the same strings in a different order make two
        // instances unequal; the Set comparison on the next field ignores order.
        if (this$allNominations == null ? other$allNominations != null : !this$allNominations.equals(other$allNominations)) return false;
        final Object this$selectedNominations = this.getSelectedNominations();
        final Object other$selectedNominations = other.getSelectedNominations();
        if (this$selectedNominations == null ? other$selectedNominations != null : !this$selectedNominations.equals(other$selectedNominations)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $allNominations = this.getAllNominations();
        // Hash of the list depends on element order, hash of the set does not; with both fields
        // null the result is (1*59+43)*59+43 = 6061.
        result = result * PRIME + ($allNominations == null ? 43 : $allNominations.hashCode());
        final Object $selectedNominations = this.getSelectedNominations();
        result = result * PRIME + ($selectedNominations == null ? 43 : $selectedNominations.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Nominations(allNominations=" + this.getAllNominations() + ", selectedNominations=" + this.getSelectedNominations() + ")";
    }
}
