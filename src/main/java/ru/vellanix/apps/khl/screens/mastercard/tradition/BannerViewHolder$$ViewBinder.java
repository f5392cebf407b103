/*
 * Binds the holder's button by view id when the holder is bound.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class BannerViewHolder$$ViewBinder<T extends BannerViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails at bind time if the layout has no view with this id.
        view = (View) finder.findRequiredView(source, R.id.learn, "field \'mButton\'"); //NON-NLS
        target.mButton = (Button) finder.castView(view, R.id.learn, "field \'mButton\'"); //NON-NLS
    }

    @Override
    public void unbind(final T target) {
        // Clearing the field drops the reference to the view after unbinding.
        target.mButton = null;
    }
}
