/*
 * A header row holding a title and an accent flag, always typed HEADER; equality covers the
 * inherited id and type as well as these two fields.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class HeaderItem extends Item {

    private final String title;
    private final boolean isAccent;

    public HeaderItem(long id, String title, boolean isAccent) {
        super(id, ItemType.HEADER);
        this.title = title;
        this.isAccent = isAccent;
    }

}
