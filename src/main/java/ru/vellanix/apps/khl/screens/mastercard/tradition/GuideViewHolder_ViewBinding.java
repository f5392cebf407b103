/*
 * Fills GuideViewHolder's button field with the view whose id is button in the item view, and
 * clears that field again on unbind.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;

public final class GuideViewHolder_ViewBinding implements Unbinder {

    private GuideViewHolder target;

    @UiThread
    public GuideViewHolder_ViewBinding(final GuideViewHolder target, final View source) {
        this.target = target;
        // Throws if no such view exists or it is not a Button, so a broken layout fails at
        // creation rather than on first use.
        target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
    }

    @Override
    public void unbind() {
        final GuideViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mButton = null;
    }

}
