/*
 * Connects ErrorMessenger's two text fields to the child views with the ids message and
 * button_message, and lets them be cleared again. The constructor fills the fields from the source
 * view, and unbind sets them back to null once.
 */
package ru.vellanix.apps.khl.widgets.errors;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class ErrorMessenger_ViewBinding implements Unbinder {
    private ErrorMessenger target;

    public ErrorMessenger_ViewBinding(ErrorMessenger target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view is not a TextView, so the layout must
        // hold both.
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
        target.mButtonMessage = Utils.findRequiredViewAsType(source, R.id.button_message, "field 'mButtonMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        ErrorMessenger target = this.target;
        // Nulling target first makes a second unbind throw instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessage = null;
        target.mButtonMessage = null;
    }
}
