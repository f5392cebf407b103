/*
 * Fills ScoresViewHolder's button field with the view whose id is button in the item view, and
 * clears it again on unbind.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;

public final class ScoresViewHolder_ViewBinding implements Unbinder {

    private ScoresViewHolder target;

    @UiThread
    public ScoresViewHolder_ViewBinding(final ScoresViewHolder target, final View source) {
        this.target = target;
        // Throws if the view is missing or not a Button.
        target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
    }

    @Override
    public void unbind() {
        final ScoresViewHolder target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mButton = null;
    }

}
