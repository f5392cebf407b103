/*
 * Links MoreHolder's progress wheel and plus button fields to the views with ids progress and
 * plus_btn in the source view, failing if either is missing, and nulls both fields on unbind.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.ProgressWheel;

public class MoreHolder$$ViewBinder<T extends MoreHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.plus_btn, "field 'mPlusButton'");
        target.mPlusButton = finder.castView(view, R.id.plus_btn, "field 'mPlusButton'");
    }

    @Override public void unbind(T target) {
        target.mProgressBar = null;
        target.mPlusButton = null;
    }
}
