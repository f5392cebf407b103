/*
 * Binds the dialog's views by id. It looks up four required views in the source, casts them into
 * the dialog's fields, and wires the cancel button to onCancelClick. unbind clears only those four
 * fields; the click listener stays on the cancel view.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;

public class PlayerVoteDialog$$ViewBinder<T extends PlayerVoteDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the inflated layout, and the quoted
        // string names the field in that error, so a renamed id surfaces at bind time rather than
        // as a later null.
        view = finder.findRequiredView(source, R.id.text, "field 'mTextView'");
        target.mTextView = finder.castView(view, R.id.text, "field 'mTextView'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.player_view, "field 'mPlayerView'");
        target.mPlayerView = finder.castView(view, R.id.player_view, "field 'mPlayerView'");
        view = finder.findRequiredView(source, R.id.player_name, "field 'mPlayerNameTextView'");
        target.mPlayerNameTextView = finder.castView(view, R.id.player_name, "field 'mPlayerNameTextView'");
        view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap does not run onCancelClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCancelClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mTextView = null;
        target.mTitleView = null;
        target.mPlayerView = null;
        target.mPlayerNameTextView = null;
    }
}
