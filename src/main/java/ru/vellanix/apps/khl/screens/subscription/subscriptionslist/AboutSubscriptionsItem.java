/*
 * Marks the explanatory row of the subscriptions list; it holds only an id and the
 * ABOUT_SUBSCRIPTIONS type, and equality comes from Item.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import lombok.EqualsAndHashCode;

@SuppressWarnings("EqualsAndHashCode")
@EqualsAndHashCode(callSuper = true)
final class AboutSubscriptionsItem extends Item {

    public AboutSubscriptionsItem(final String id) {
        super(id, ItemType.ABOUT_SUBSCRIPTIONS);
    }
}
