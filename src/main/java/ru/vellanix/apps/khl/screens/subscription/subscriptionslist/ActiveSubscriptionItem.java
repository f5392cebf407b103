/*
 * Row model for one current subscription, holding the display strings and flags that
 * SubscriptionsListBuilder computes from a transaction. Lombok generates the getters. Lombok
 * equality compares these fields together with the id and type kept by the superclass, so two rows
 * are equal only when every shown value matches.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import ru.mirerix.khl.R;

@Getter
@EqualsAndHashCode(callSuper = true)
final class ActiveSubscriptionItem extends Item {
    /**
     * This is the resource URI of the league logo drawable, converted to a string once when the
     * class loads. The builder uses it in place of a team image when a transaction has no team id.
     */
    public static final String DEFAULT_IMAGE_URL = ImageHelper.uriFromResource(R.drawable.khl_logo)
            .toString();

    private final int id2;
    private final String title;
    private final String price;
    private final String dateText;
    private final String imageUrl;
    private final boolean active;
    private final boolean nonCancelable;

    /**
     * SubscriptionsListBuilder passes "a" plus the transaction id as the string id and the plain
     * numeric transaction id as id2. The presenter later sends getId2() back to the store.
     */
    public ActiveSubscriptionItem(String id, int id2,
                                  String title,
                                  String price,
                                  String dateText,
                                  String imageUrl,
                                  boolean active, boolean nonCancelable) {
        super(id, ItemType.ACTIVE_SUBSCRIPTION);
        this.id2 = id2;
        this.title = title;
        this.price = price;
        this.dateText = dateText;
        this.imageUrl = imageUrl;
        this.active = active;
        this.nonCancelable = nonCancelable;
    }
}
