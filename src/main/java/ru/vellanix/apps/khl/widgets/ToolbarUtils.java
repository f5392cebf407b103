package ru.vellanix.apps.khl.widgets;

import android.view.MenuItem;

import androidx.appcompat.view.menu.ActionMenuItem;

/**
 * Menu items that Toolbar hands to its activity by itself.
 */
final class ToolbarUtils {

    private ToolbarUtils() {
        // The class only holds static factories, so constructing it, even reflectively, throws
        // instead of yielding an instance.
        throw new AssertionError();
    }

    /**
     * A detached item with the home id, the same one the options menu reports for the up button.
     */
    static MenuItem createHomeItem() {
        // Receivers read only the id. The item has no context, so nothing on it that loads
        // resources can work.
        return new ActionMenuItem(null, 0, android.R.id.home, 0, 0, null);
    }
}
