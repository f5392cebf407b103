/*
 * Fills PromoViewHolder's button field with the view whose id is vote in the item view, and clears
 * it on unbind.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;

public final class PromoViewHolder_ViewBinding implements Unbinder {

    private PromoViewHolder target;

    @UiThread
    public PromoViewHolder_ViewBinding(final PromoViewHolder target, final View source) {
        this.target = target;
        // Throws if the layout has no vote view or it is not a Button.
        target.mButton = Utils.findRequiredViewAsType(source, R.id.vote, "field 'mButton'", Button.class);
    }

    @Override
    public void unbind() {
        final PromoViewHolder target = this.target;
        // Calling unbind twice finds target null and throws rather than clearing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mButton = null;
    }

}
