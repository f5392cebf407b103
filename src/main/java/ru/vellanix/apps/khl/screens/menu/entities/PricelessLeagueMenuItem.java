/*
 * Menu entry that carries a count of ongoing matches besides its icon and label resources; the
 * constructor fixes its type code to PRICELESS_LEAGUE_MENU_ITEM.
 */
package ru.vellanix.apps.khl.screens.menu.entities;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * callSuper makes equality also compare the id, type and selection held in Item, so two entries
 * differing only in selection are not equal.
 */
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.Getter
public class PricelessLeagueMenuItem extends Item {
    private final int iconResId;
    private final int textResId;
    private final int ongoingMatches;

    public PricelessLeagueMenuItem(@MenuId.Id int id,
                                   @DrawableRes int iconResId,
                                   @StringRes int textResId,
                                   int ongoingMatches,
                                   boolean isSelected) {
        super(id, ItemType.PRICELESS_LEAGUE_MENU_ITEM, isSelected);
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.ongoingMatches = ongoingMatches;
    }
}
