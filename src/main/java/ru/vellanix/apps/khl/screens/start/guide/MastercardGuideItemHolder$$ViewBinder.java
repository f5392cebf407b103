/*
 * Binds the holder's mImage field to the view with id image under source, failing through the
 * finder when it is missing, and clears it on unbind.
 */
package ru.vellanix.apps.khl.screens.start.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public class MastercardGuideItemHolder$$ViewBinder<T extends MastercardGuideItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.image, "field 'mImage'");
        target.mImage = (SimpleDraweeView) finder.castView(view, R.id.image, "field 'mImage'");
    }

    @Override
    public void unbind(T target) {
        // Drops the reference so the holder no longer keeps the view.
        target.mImage = null;
    }
}
