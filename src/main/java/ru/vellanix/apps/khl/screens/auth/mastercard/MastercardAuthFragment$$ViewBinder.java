/*
 * Copies the MastercardAuthFragment's toolbar and description views from its layout into its
 * fields, and clears both on unbind. The toolbar lookup is required, but the description lookup is
 * optional, so a layout without it leaves mDescription null, and the fragment checks for that
 * before using it.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.Toolbar;

public class MastercardAuthFragment$$ViewBinder<T extends MastercardAuthFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findOptionalView(source, R.id.description, null);
        target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mDescription = null;
    }
}
