/*
 * Wires the updateBtn view to UpdateAppDialog.onUpdateBtnClick through a debouncing listener,
 * which drops repeat taps that arrive right after one has been handled. findRequiredView fails if
 * the layout lacks updateBtn. Unbind has nothing to clear because no fields are bound.
 */
package ru.vellanix.apps.khl.screens.game.lineup.updatedialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;

public class UpdateAppDialog$$ViewBinder<T extends UpdateAppDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.updateBtn, "method 'onUpdateBtnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.onUpdateBtnClick();
            }
        });
    }

    @Override
    public void unbind(final T target) {
    }
}
