/*
 * ButterKnife Unbinder for DivisionViewHolder. The constructor finds the header's name text view,
 * and unbind clears it.
 */
package ru.vellanix.apps.khl.screens.clubs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public class DivisionViewHolder_ViewBinding implements Unbinder {

    private DivisionViewHolder target;

    @Override
    public void unbind() {
        // A second unbind finds target null and throws IllegalStateException.
        final DivisionViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
    }

    public DivisionViewHolder_ViewBinding(DivisionViewHolder target, View source) {
        this.target = target;

        // Fails when the header layout has no TextView with this id.
        target.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    }
}
