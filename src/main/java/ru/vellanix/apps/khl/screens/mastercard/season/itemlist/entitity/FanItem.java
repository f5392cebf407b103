/*
 * Immutable FAN row data: Lombok null-checks name and rating on construction, while imageUrl may
 * be null. Equality covers these fields plus the id and type from Item.
 */
package ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class FanItem extends Item {
    @NonNull
    private final String name;

    @NonNull
    private final String rating;

    private final String imageUrl;

    private final boolean isUser;

    public FanItem(long itemId, @NonNull String name, @NonNull String rating, String imageUrl, boolean isUser) {
        super(itemId, ItemType.FAN);
        this.name = name;
        this.rating = rating;
        this.imageUrl = imageUrl;
        this.isUser = isUser;
    }
}
