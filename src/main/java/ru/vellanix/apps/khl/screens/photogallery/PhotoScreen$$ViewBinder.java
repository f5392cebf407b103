/*
 * Binds the pager and toolbar layout by view id.
 */
package ru.vellanix.apps.khl.screens.photogallery;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;

public class PhotoScreen$$ViewBinder<T extends PhotoScreen> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If a required view is missing, binding fails at once.
        view = (View) finder.findRequiredView(source, R.id.pager, "field \'mViewPager\'"); //NON-NLS
        target.mViewPager = (ViewPager) finder.castView(view, R.id.pager, "field \'mViewPager\'"); //NON-NLS

        // Both fields must be bound before any code uses them.
        view = (View) finder.findRequiredView(source, R.id.toolbar_layout, "field \'mToolbarLayout\'"); //NON-NLS
        target.mToolbarLayout = (ToolbarLayout) finder.castView(view, R.id.toolbar_layout, "field \'mToolbarLayout\'"); //NON-NLS
    }

    @Override
    public void unbind(final T target) {
        // Both fields are nulled, so the activity must not touch them after unbinding.
        target.mViewPager = null;
        target.mToolbarLayout = null;
    }
}
