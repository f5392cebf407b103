/*
 * Turns on the action bar's home button and sets its indicator to a drawable looked up in the
 * action bar's themed context. The two public methods differ only in which theme attribute they
 * look up, the up arrow or the menu icon, and share one lookup helper.
 */
package ru.vellanix.apps.khl.utils;

import android.content.res.TypedArray;

import androidx.appcompat.app.ActionBar;

import ru.mirerix.khl.R;

public final class ActionBarHelper {

    /**
     * Attribute from the R class of the mirerix package, while the menu indicator uses the app's
     * own R.
     */
    private static final int[] ATTR_HOME_AS_UP_INDICATOR = new int[]{R.attr.homeAsUpIndicator};
    /**
     * Single-element array, because obtainStyledAttributes takes an attribute array and the helper
     * reads index 0.
     */
    private static final int[] ATTR_HOME_MENU_INDICATOR = new int[] {ru.vellanix.apps.khl.R.attr.homeMenuIndicator};

    public static void setDisplayHomeAsUp(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(getDrawableResId(actionBar, ATTR_HOME_AS_UP_INDICATOR));
    }

    public static void setDisplayHomeMenu(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(getDrawableResId(actionBar, ATTR_HOME_MENU_INDICATOR));
    }

    /**
     * Resolves attr[0] against the themed context with actionBarStyle as the default style
     * attribute; yields 0 when the theme provides no resource, and setHomeAsUpIndicator treats 0
     * as the theme's default indicator.
     */
    private static int getDrawableResId(ActionBar actionBar, int[] attr) {
        TypedArray a = actionBar.getThemedContext().obtainStyledAttributes(null,
                attr, R.attr.actionBarStyle, 0);
        try {
            return a.getResourceId(0, 0);
        } finally {
            // TypedArray instances must be recycled; the finally block does it even if reading the
            // resource fails.
            a.recycle();
        }
    }
}
