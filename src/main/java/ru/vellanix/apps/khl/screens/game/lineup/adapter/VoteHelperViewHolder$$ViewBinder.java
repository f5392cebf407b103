/*
 * Binds VoteHelperViewHolder's mButton to the view with id button, and clears it on unbind.
 * findRequiredView fails, quoting the field name, if the layout lacks that id.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class VoteHelperViewHolder$$ViewBinder<T extends VoteHelperViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.button, "field 'mButton'");
        target.mButton = finder.castView(view, R.id.button, "field 'mButton'");
    }

    @Override
    public void unbind(final T target) {
        target.mButton = null;
    }
}
