/*
 * Immutable value carrying one load result for the player screen: the player, the player's team, a
 * list of extra info and an error, any of which may be null. equals, hashCode and toString cover
 * all four fields. Two notifications are therefore equal exactly when each pair of fields is equal
 * or both are null, which matters wherever these values are compared or hashed.
 */
package ru.vellanix.apps.khl.screens.gamer;

import java.util.List;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;

final class PlayerDataNotification {

    private final Player player;
    private final Team playerTeam;
    /**
     * The list is kept by reference, so changing it afterwards changes this object's equality and
     * hash.
     */
    private final List additionalInfo;
    /**
     * The failure is carried next to the data instead of being thrown, so it travels the same path
     * as a successful result.
     */
    private final Throwable error;

    public PlayerDataNotification(Player player,
                                  Team playerTeam,
                                  List additionalInfo,
                                  Throwable error) {
        this.player = player;
        this.playerTeam = playerTeam;
        this.additionalInfo = additionalInfo;
        this.error = error;
    }

    public List getAdditionalInfo() {
        return additionalInfo;
    }

    public Throwable getError() {
        return error;
    }

    public Player getPlayer() {
        return player;
    }

    public Team getPlayerTeam() {
        return playerTeam;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, and because the class is final, no subclass can make the
        // comparison asymmetric.
        if (o == this) return true;
        if (!(o instanceof PlayerDataNotification)) return false;
        final PlayerDataNotification other = (PlayerDataNotification) o;
        final Object this$player = this.getPlayer();
        final Object other$player = other.getPlayer();
        // Each field check treats two nulls as equal and a null against a non-null as different;
        // otherwise it defers to the field's own equals.
        if (this$player == null ? other$player != null : !this$player.equals(other$player))
            return false;
        final Object this$playerTeam = this.getPlayerTeam();
        final Object other$playerTeam = other.getPlayerTeam();
        if (this$playerTeam == null ? other$playerTeam != null : !this$playerTeam.equals(
            other$playerTeam))
            return false;
        final Object this$additionalInfo = this.getAdditionalInfo();
        final Object other$additionalInfo = other.getAdditionalInfo();
        if (this$additionalInfo == null ? other$additionalInfo != null :
            !this$additionalInfo.equals(other$additionalInfo))
            return false;
        final Object this$error = this.getError();
        final Object other$error = other.getError();
        // Throwable does not override equals, so errors match only when they are the same
        // instance.
        return this$error == null ? other$error == null : this$error.equals(other$error);
    }

    @Override
    public int hashCode() {
        // Fields are folded as result*59 + field hash, in the same order equals checks them, and a
        // null field adds 43. Example: with all four fields null, 1 becomes 102, then 6061, then
        // 357642, then 21100921.
        final int PRIME = 59;
        int result = 1;
        final Object $player = this.getPlayer();
        result = result * PRIME + ($player == null ? 43 : $player.hashCode());
        final Object $playerTeam = this.getPlayerTeam();
        result = result * PRIME + ($playerTeam == null ? 43 : $playerTeam.hashCode());
        final Object $additionalInfo = this.getAdditionalInfo();
        result = result * PRIME + ($additionalInfo == null ? 43 : $additionalInfo.hashCode());
        final Object $error = this.getError();
        result = result * PRIME + ($error == null ? 43 : $error.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Concatenation prints "null" for absent fields and uses the list's and the error's own
        // toString in full.
        return "PlayerDataNotification(player=" + this.getPlayer() + ", playerTeam=" + this.getPlayerTeam() + ", additionalInfo=" + this.getAdditionalInfo() + ", error=" + this.getError() + ")";
    }

}
