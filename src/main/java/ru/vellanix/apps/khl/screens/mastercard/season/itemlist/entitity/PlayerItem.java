/*
 * Immutable PLAYER row data: Lombok throws NullPointerException for a null name or rating at
 * construction, while role and imageUrl may be null. Equality adds these fields to Item's id and
 * type.
 */
package ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class PlayerItem extends Item {

    @NonNull
    private final String name;

    private final String role;

    @NonNull
    private final String rating;

    private final String imageUrl;

    public PlayerItem(long itemId, @NonNull String name, String role, @NonNull String rating, String imageUrl) {
        super(itemId, ItemType.PLAYER);
        this.name = name;
        this.role = role;
        this.rating = rating;
        this.imageUrl = imageUrl;
    }
}
