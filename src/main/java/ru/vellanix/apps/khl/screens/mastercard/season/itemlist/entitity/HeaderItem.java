/*
 * Immutable HEADER row data holding one text, which may be null; equality also includes Item's id
 * and type.
 */
package ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class HeaderItem extends Item {
    private final String text;

    public HeaderItem(long itemId, String text) {
        super(itemId, ItemType.HEADER);
        this.text = text;
    }
}
