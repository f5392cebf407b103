/*
 * Binds and clears the fragment's toolbar field. The constructor looks up toolbar_layout in the
 * given view as a ToolbarLayout and fails when it is absent or of another type, and unbind nulls
 * the field.
 */
package ru.vellanix.apps.khl.screens.subscription.about;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;

public final class AboutSubscriptionsFragment_ViewBinding implements Unbinder {
    private AboutSubscriptionsFragment target;

    public AboutSubscriptionsFragment_ViewBinding(AboutSubscriptionsFragment target, View source) {
        this.target = target;

        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutSubscriptionsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the field makes any second unbind throw.
        this.target = null;

        target.mToolbarLayout = null;
    }
}
