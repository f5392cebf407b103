/*
 * Immutable BLOCK_HEADER row data; that type makes both decorations start a new strip block and
 * add a top gap. Lombok throws NullPointerException for a null title, subtitle or logoUrl at
 * construction.
 */
package ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class BlockHeaderItem extends Item {

    @NonNull
    private final String title;

    @NonNull
    private final String subtitle;

    @NonNull
    private final String logoUrl;

    private final int position;

    public BlockHeaderItem(long itemId, int position, @NonNull String title, @NonNull String subtitle, @NonNull String logoUrl) {
        super(itemId, ItemType.BLOCK_HEADER);
        this.position = position;
        this.title = title;
        this.subtitle = subtitle;
        this.logoUrl = logoUrl;
    }
}
