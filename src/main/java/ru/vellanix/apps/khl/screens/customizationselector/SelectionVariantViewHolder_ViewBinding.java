/*
 * Fills the row's title and image fields from its item view and clears them on unbind.
 * ButterKnife.bind in the view holder's constructor creates this object. Both views are required,
 * so a missing id or a wrong view type throws at construction.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class SelectionVariantViewHolder_ViewBinding implements Unbinder {
    private SelectionVariantViewHolder target;

    public SelectionVariantViewHolder_ViewBinding(SelectionVariantViewHolder target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        SelectionVariantViewHolder target = this.target;
        // Unbinding a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mImage = null;
    }
}
