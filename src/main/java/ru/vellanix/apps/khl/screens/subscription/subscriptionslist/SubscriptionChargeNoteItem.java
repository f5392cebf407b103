/*
 * A list row of the SUBSCRIPTION_CHARGE_NOTE type identified only by its id. equals requires the
 * other object to be this class and to accept it through canEqual, then defers to Item; hashCode
 * defers to Item too.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

final class SubscriptionChargeNoteItem extends Item {

    public SubscriptionChargeNoteItem(String id) {
        super(id, ItemType.SUBSCRIPTION_CHARGE_NOTE);
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SubscriptionChargeNoteItem;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SubscriptionChargeNoteItem)) return false;
        final SubscriptionChargeNoteItem other = (SubscriptionChargeNoteItem) o;
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(o)) return false;
        return true;
    }

    public int hashCode() {
        return super.hashCode();
    }
}
