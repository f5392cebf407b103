/*
 * Binds the success fragment's toolbar layout field and wires its button to onButtonClick through
 * a debouncing listener, which drops rapid repeated clicks. A missing view fails fast in the
 * constructor.
 */
package ru.vellanix.apps.khl.screens.accountbinding.success;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class SuccessAccountBindingFragment_ViewBinding implements Unbinder {

    private SuccessAccountBindingFragment target;

    public SuccessAccountBindingFragment_ViewBinding(SuccessAccountBindingFragment target, View source) {
        this.target = target;

        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.button, "method 'onButtonClick'");
        button = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onButtonClick();
                    }
                });
    }

    private View button;

    @Override
    public void unbind() {
        SuccessAccountBindingFragment target = this.target;
        // Unbinding twice is rejected. Target is cleared right after this check, so any later call
        // hits it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarLayout = null;

        // Removing the listener stops clicks from reaching a fragment whose view is gone.
        button.setOnClickListener(null);
        button = null;
    }
}
