package ru.vellanix.apps.khl.utils;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Selection action mode callback that never starts the mode, so a search field shows no
 * copy/paste bar.
 */
public final class TextActionModeCallback implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false cancels the mode, so no selection toolbar appears.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // No item is handled, since the mode is never started.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
