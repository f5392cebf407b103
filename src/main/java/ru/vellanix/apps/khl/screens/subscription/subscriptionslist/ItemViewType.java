/*
 * Lists the row kinds of the subscriptions list; a view type is the constant's ordinal, so
 * reordering constants renumbers view types.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

enum ItemViewType {

    HEADER,
    ACTIVE_SUBSCRIPTION,
    ADVANTAGES,
    SUBSCRIPTION,
    SUBSCRIPTION_CHARGE_NOTE,
    ABOUT_SUBSCRIPTIONS;


    public int getViewType() {
        return ordinal();
    }

    /**
     * Inverse of getViewType; a number outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    public static ItemViewType fromOrdinal(int o) {
        return values()[o];
    }
}
