/*
 * Immutable list entry for one purchasable offer: the event, the kind of transaction and the
 * billing SKU details. The base class tags it ItemType.INAPP. Equality includes the base fields
 * through callSuper.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import com.android.billingclient.api.SkuDetails;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.Value;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.TransactionType;

@Value
@EqualsAndHashCode(callSuper = true)
public class InappItem extends Item {

    Event event;
    TransactionType transactionType;
    SkuDetails skuDetails;

    public InappItem(@NonNull final String id,
                     @NonNull final Event event,
                     @NonNull final TransactionType transactionType,
                     @NonNull final SkuDetails skuDetails) {
        super(id, ItemType.INAPP);
        this.event = event;
        this.transactionType = transactionType;
        this.skuDetails = skuDetails;
    }

}
