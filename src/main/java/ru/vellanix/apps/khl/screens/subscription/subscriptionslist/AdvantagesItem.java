/*
 * Marks the advantages row of the subscriptions list; it carries only an id and the ADVANTAGES
 * type, with equality inherited from Item.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import androidx.annotation.NonNull;

import lombok.EqualsAndHashCode;

@SuppressWarnings("EqualsAndHashCode")
@EqualsAndHashCode(callSuper = true)
final class AdvantagesItem extends Item {

    public AdvantagesItem(@NonNull final String id) {
        super(id, ItemType.ADVANTAGES);
    }
}
