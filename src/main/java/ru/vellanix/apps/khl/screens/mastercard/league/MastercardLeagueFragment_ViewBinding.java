/*
 * Binds the fragment's toolbar layout and tab strip fields to views found by id in the given root,
 * failing if either is absent or of the wrong type. unbind clears both fields and the target, and
 * a second unbind throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.mastercard.league;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class MastercardLeagueFragment_ViewBinding implements Unbinder {
    private MastercardLeagueFragment target;

    public MastercardLeagueFragment_ViewBinding(MastercardLeagueFragment target, View source) {
        this.target = target;

        target.mToolbarLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
        target.mTabLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tab_selector, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        MastercardLeagueFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any repeat call hit the check above.
        this.target = null;

        target.mToolbarLayout = null;
        target.mTabLayout = null;
    }
}
