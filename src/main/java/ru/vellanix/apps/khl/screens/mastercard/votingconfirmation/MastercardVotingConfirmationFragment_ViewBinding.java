/*
 * Binds the confirmation fragment's view fields and click handlers to its inflated layout, and
 * undoes this on unbind. The constructor looks up each required view, which fails if a view is
 * missing or has the wrong type. It wires the cancel and confirm buttons to the fragment's
 * handlers. The button views are kept so their listeners can be removed later.
 */
package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.screens.game.lineup.widget.LineUpPlayerView;
import ru.mirerix.khl.R;

public final class MastercardVotingConfirmationFragment_ViewBinding implements Unbinder {
    private MastercardVotingConfirmationFragment target;

    private View cancelView;
    private View confirmView;

    public MastercardVotingConfirmationFragment_ViewBinding(MastercardVotingConfirmationFragment target, View source) {
        this.target = target;

        View view;
        target.mPlayerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", LineUpPlayerView.class);
        target.mPlayerNameTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.player_name, "field 'mPlayerNameTextView'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
        cancelView = view;
        // The debouncing listener drops clicks that come in rapid succession, so a quick double
        // tap runs the handler only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(android.view.View clickedView) {
                            target.onCancelClick();
                        }
                    });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.confirm, "method 'onConfirmClick'");
        confirmView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                        @Override
                        public void doClick(android.view.View clickedView) {
                            target.onConfirmClick();
                        }
                    });
    }

    @Override
    public void unbind() {
        MastercardVotingConfirmationFragment target = this.target;
        // The target is cleared first, so a second unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayerView = null;
        target.mPlayerNameTextView = null;

        // Removing the listeners cuts the link from the views back to the fragment.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

    }
}
