/*
 * Plain menu entry with an icon and a label resource; the constructor fixes its type code to
 * REGULAR_MENU_ITEM, so callers cannot pass another.
 */
package ru.vellanix.apps.khl.screens.menu.entities;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * Equality also covers the Item fields through callSuper.
 */
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.Getter
public class RegularMenuItem extends Item {
    private final int iconResId;
    private final int textResId;

    public RegularMenuItem(@MenuId.Id int id,
                           @DrawableRes int iconResId,
                           @StringRes int textResId,
                           boolean isSelected) {
        super(id, ItemType.REGULAR_MENU_ITEM, isSelected);
        this.iconResId = iconResId;
        this.textResId = textResId;
    }
}
