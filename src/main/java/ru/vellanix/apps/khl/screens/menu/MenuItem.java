/*
 * Immutable menu entry holding an item id plus icon and text resource ids; Lombok generates
 * getters, equals, hashCode and toString over all three fields.
 */
package ru.vellanix.apps.khl.screens.menu;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Getter
public class MenuItem {

    private final int mIconResId;
    private final int mTextResId;
    private final int mItemId;

    /**
     * Argument order is id, icon, text, which differs from the field order.
     */
    public MenuItem(int itemId, int iconResId, int textResId) {
        mItemId = itemId;
        mIconResId = iconResId;
        mTextResId = textResId;
    }
}
