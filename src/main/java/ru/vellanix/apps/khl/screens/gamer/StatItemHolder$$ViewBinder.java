/*
 * Butter Knife binder that fills the name and circle fields of a StatItemHolder from its item view
 * and sets them to null again on unbind.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.StatCircle;

public class StatItemHolder$$ViewBinder<T extends StatItemHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the view tree; castView then converts
        // the found view to the field's declared type.
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.circle, "field 'mCircle'");
        target.mCircle = finder.castView(view, R.id.circle, "field 'mCircle'");
    }

    @Override
    public void unbind(T target) {
        target.mName = null;
        target.mCircle = null;
    }
}
