/*
 * Butter Knife binding that fills the holder's title and image fields from the row view and clears
 * them again on unbind.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class SelectionVariantViewHolder_ViewBinding
        implements Unbinder {

    private SelectionVariantViewHolder target;

    public SelectionVariantViewHolder_ViewBinding(SelectionVariantViewHolder target, View source) {
        this.target = target;

        // The required lookups throw if a view with that id is missing or has a different type,
        // and the message names the field.
        target.mTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        SelectionVariantViewHolder target = this.target;
        // A second unbind throws, because target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mImage = null;
    }
}
