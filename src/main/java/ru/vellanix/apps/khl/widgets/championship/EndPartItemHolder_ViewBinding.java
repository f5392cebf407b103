/*
 * Looks up the end row's value cell by id on construction, throwing if it is missing, and clears
 * that field on unbind.
 */
package ru.vellanix.apps.khl.widgets.championship;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public class EndPartItemHolder_ViewBinding implements Unbinder {

    private EndPartItemHolder target;

    public EndPartItemHolder_ViewBinding(EndPartItemHolder target, View view) {
        this.target = target;

        target.mValueText = Utils.findRequiredViewAsType(view, R.id.value,
                "field 'mValueText'", FontTextView.class);

    }

    @Override
    public void unbind() {
        EndPartItemHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mValueText = null;

    }

}
