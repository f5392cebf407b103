package votestate;

import android.view.View;

/**
 * Shows on the vote button whether a vote can still be cast.
 */
public final class VoteStateView {

    private final View view;

    public VoteStateView(View view) {
        this.view = view;
    }

    public void setVoteAvailable(boolean available) {
        // A disabled view ignores taps, so no click listener fires while voting is closed.
        view.setEnabled(available);
    }
}
