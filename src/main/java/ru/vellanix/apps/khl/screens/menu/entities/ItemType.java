/*
 * Int codes that tell menu entry kinds apart, plus the Type annotation lint uses to check them;
 * the class cannot be instantiated.
 */
package ru.vellanix.apps.khl.screens.menu.entities;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.vellanix.apps.khl.utils.Impossibru;

public final class ItemType {

    private ItemType() {
        throw new Impossibru();
    }

    public static final int REGULAR_MENU_ITEM = 0;
    public static final int PRICELESS_LEAGUE_MENU_ITEM = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({REGULAR_MENU_ITEM, PRICELESS_LEAGUE_MENU_ITEM})
    public @interface Type {}
}
