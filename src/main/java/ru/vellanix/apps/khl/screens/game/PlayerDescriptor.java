/*
 * Pairs a player's KHL record with the matching Mastercard record as one serializable value.
 * Either record may be null. equals, hashCode and toString all cover both records, so two
 * descriptors match only when both records are equal.
 */
package ru.vellanix.apps.khl.screens.game;

import java.io.Serializable;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;

public final class PlayerDescriptor implements Serializable {
    private final Player khlDescriptor;
    private final McPlayer mastercardDescriptor;

    public PlayerDescriptor(final Player khlDescriptor, final McPlayer mastercardDescriptor) {
        this.khlDescriptor = khlDescriptor;
        this.mastercardDescriptor = mastercardDescriptor;
    }

    public Player getKhlDescriptor() {
        return this.khlDescriptor;
    }

    public McPlayer getMastercardDescriptor() {
        return this.mastercardDescriptor;
    }

    /**
     * Null-safe per field: two descriptors whose records are both null are equal.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PlayerDescriptor)) return false;
        final PlayerDescriptor other = (PlayerDescriptor) o;
        final Object this$khlDescriptor = this.getKhlDescriptor();
        final Object other$khlDescriptor = other.getKhlDescriptor();
        if (this$khlDescriptor == null ? other$khlDescriptor != null : !this$khlDescriptor.equals(other$khlDescriptor))
            return false;
        final Object this$mastercardDescriptor = this.getMastercardDescriptor();
        final Object other$mastercardDescriptor = other.getMastercardDescriptor();
        if (this$mastercardDescriptor == null ? other$mastercardDescriptor != null : !this$mastercardDescriptor.equals(other$mastercardDescriptor))
            return false;
        return true;
    }

    public int hashCode() {
        // Lombok-style hash, where a null field contributes 43. For example, with both fields
        // null: (1*59+43)*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $khlDescriptor = this.getKhlDescriptor();
        result = result * PRIME + ($khlDescriptor == null ? 43 : $khlDescriptor.hashCode());
        final Object $mastercardDescriptor = this.getMastercardDescriptor();
        result = result * PRIME + ($mastercardDescriptor == null ? 43 : $mastercardDescriptor.hashCode());
        return result;
    }

    /**
     * Includes both records through their own toString, which prints "null" for an absent one.
     */
    public String toString() {
        return "PlayerDescriptor(khlDescriptor=" + this.getKhlDescriptor() + ", mastercardDescriptor=" + this.getMastercardDescriptor() + ")";
    }
}
