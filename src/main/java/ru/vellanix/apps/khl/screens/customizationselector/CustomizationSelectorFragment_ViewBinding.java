/*
 * Fills the fragment's four view fields from a root view and clears them again on unbind.
 * ButterKnife.bind in the fragment creates this object. Each lookup is required, so a missing id
 * or a view of another type throws while binding.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class CustomizationSelectorFragment_ViewBinding implements Unbinder {
    private CustomizationSelectorFragment target;

    public CustomizationSelectorFragment_ViewBinding(CustomizationSelectorFragment target, View source) {
        this.target = target;

        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
        target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    }

    @Override
    public void unbind() {
        CustomizationSelectorFragment target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Because the target is dropped here, the check above fails on any later call.
        this.target = null;

        target.mContentView = null;
        target.mErrorMessenger = null;
        target.mProgress = null;
        target.mToolbarLayout = null;
    }
}
