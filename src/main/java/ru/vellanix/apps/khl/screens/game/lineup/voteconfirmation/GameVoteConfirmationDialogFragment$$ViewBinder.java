/*
 * Binds mPlayerView and mPlayerNameTextView, and routes taps on cancel and confirm to
 * onCancelClick and onConfirmClick. Each tap goes through a debouncing listener that drops rapid
 * repeat taps. findRequiredView fails, quoting the member name, if any of the four ids is missing
 * from the layout.
 */
package ru.vellanix.apps.khl.screens.game.lineup.voteconfirmation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;

public class GameVoteConfirmationDialogFragment$$ViewBinder<T extends GameVoteConfirmationDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.player_view, "field 'mPlayerView'");
        target.mPlayerView = finder.castView(view, R.id.player_view, "field 'mPlayerView'");
        view = finder.findRequiredView(source, R.id.player_name, "field 'mPlayerNameTextView'");
        target.mPlayerNameTextView = finder.castView(view, R.id.player_name, "field 'mPlayerNameTextView'");
        // The view variable is reused for each lookup; each listener captures only target.
        view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.onCancelClick();
            }
        });
        view = finder.findRequiredView(source, R.id.confirm, "method 'onConfirmClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.onConfirmClick();
            }
        });
    }

    /**
     * Only the two view fields are cleared; the click listeners stay on the old views.
     */
    @Override
    public void unbind(final T target) {
        target.mPlayerView = null;
        target.mPlayerNameTextView = null;
    }
}
