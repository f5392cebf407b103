/*
 * Lists the row kinds of the subscriptions list. Ints convert through declaration order, so
 * reordering constants changes them.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

enum ItemType {
    HEADER, ACTIVE_SUBSCRIPTION, ADVANTAGES, SUBSCRIPTION, SUBSCRIPTION_CHARGE_NOTE, ABOUT_SUBSCRIPTIONS;

    public int toInt() {
        return ordinal();
    }

    public static ItemType fromInt(int ordinal) {
        return values()[ordinal];
    }
}
