/*
 * Butter Knife binder that wires the OK button of a VoteGuideScreen to its onOkBtnClick method.
 */
package ru.vellanix.apps.khl.screens.mastercard.dialogs.voteguide;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;

public class VoteGuideScreen$$ViewBinder<T extends VoteGuideScreen>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ok_button, "method 'onOkBtnClick'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls onOkBtnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkBtnClick();
            }
        });
    }

    @Override
    public void unbind(T target) { }
}
