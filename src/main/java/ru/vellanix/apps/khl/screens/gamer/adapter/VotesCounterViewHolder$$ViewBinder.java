/*
 * Connects a VotesCounterViewHolder to its title and votes text views by id, casting each to
 * TextView. A missing id makes binding fail with the field's name. The unbind method sets both
 * fields back to null so the holder stops referencing the views.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

@SuppressWarnings({"UnusedDeclaration", "ConstantConditions", "unchecked"})
public class VotesCounterViewHolder$$ViewBinder<T extends VotesCounterViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.votes, "field 'mVotes'");
        target.mVotes = (TextView) finder.castView(view, R.id.votes, "field 'mVotes'");
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mVotes = null;
    }
}
