/*
 * Shows the action bar's home button and sets its icon from a theme attribute, read in the action
 * bar's themed context with actionBarStyle as the default style; showHomeAsUp and showHomeMenu
 * differ only in which attribute they read.
 */
package ru.vellanix.apps.khl.utils;

import android.content.res.TypedArray;

import androidx.appcompat.app.ActionBar;

import ru.mirerix.khl.R;

public abstract class ActionBarUtils {

    private static final int[] homeAsUpIndicatorAttrs = {
            R.attr.homeAsUpIndicator
    };
    private static final int[] homeMenuIndicatorAttrs = {
            R.attr.homeMenuIndicator
    };

    /**
     * Returns the resource id of the single attribute in attrs, or 0 when the theme leaves it
     * unset; recycling in finally returns the TypedArray even if the read throws.
     */
    private static int resolveResourceId(ActionBar actionBar, int[] attrs) {
        TypedArray typedArray = actionBar.getThemedContext().obtainStyledAttributes(null, attrs,
                R.attr.actionBarStyle, 0);
        try {
            return typedArray.getResourceId(0, 0);
        } finally {
            typedArray.recycle();
        }
    }

    public static void showHomeAsUp(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        // A 0 id here makes the action bar fall back to its default up indicator.
        actionBar.setHomeAsUpIndicator(resolveResourceId(actionBar, homeAsUpIndicatorAttrs));
    }

    public static void showHomeMenu(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(resolveResourceId(actionBar, homeMenuIndicatorAttrs));
    }

}
