/*
 * Wraps a User as a fan-list entry whose equality and hash code depend on the wrapped user alone.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import ru.vellanix.apps.khl.screens.mastercard.tradition.User;

final class UserItemData extends FanItem {

    final User user;

    public UserItemData(User user) {
        this.user = user;
    }

    protected boolean canEqual(Object other) {
        return other instanceof UserItemData;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UserItemData)) return false;
        final UserItemData other = (UserItemData) o;
        if (!other.canEqual((Object) this)) return false;
        final java.lang.Object this$user = this.user;
        final java.lang.Object other$user = other.user;
        if (this$user == null ? other$user != null : !this$user.equals(other$user)) return false;
        return true;
    }

    /**
     * The hash starts at 1 and mixes in the user's hash with multiplier 59, or 43 for a null user.
     * For example, a null user gives 1*59+43 = 102, which matches equals treating two null users
     * as equal.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $user = this.user;
        result = result * PRIME + ($user == null ? 43 : $user.hashCode());
        return result;
    }

}
