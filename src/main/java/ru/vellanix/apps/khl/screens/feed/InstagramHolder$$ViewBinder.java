/*
 * Links InstagramHolder's mImage field to the view with id image in the source view, and nulls
 * that field again on unbind.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public class InstagramHolder$$ViewBinder<T extends InstagramHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the layout has no such view;
        // castView then casts it to the field's type.
        view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    }

    @Override public void unbind(T target) {
        target.mImage = null;
    }
}
