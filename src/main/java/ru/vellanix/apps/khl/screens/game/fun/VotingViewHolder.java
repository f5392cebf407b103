/*
 * Shows the vote prompt in a VotingView built in code and relays a tap on either button to a
 * VotingListener. After a vote, both buttons and the item view are disabled right away, so a
 * second tap cannot send another vote. bind later resets that state from the VotingItem. As a
 * result, a reused holder reflects its current item rather than an earlier vote.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

final class VotingViewHolder extends RecyclerView.ViewHolder {

    private final VotingView votingView;

    public static VotingViewHolder create(ViewGroup parent, VotingListener listener) {
        return new VotingViewHolder(parent, listener);
    }

    private VotingViewHolder(ViewGroup parent, final VotingListener listener) {
        super(createView(parent));
        this.votingView = ((VotingView) itemView);
        // The listener is set once at creation and kept for the holder's whole life, so a reused
        // holder keeps sending votes to the same VotingListener.
        votingView.setButtonClickListner(new VotingView.VoteListener() {
            @Override
            public void onRightVote() {
                listener.onVoteTeamA();
                setButtonsEnabled(false);
            }

            @Override
            public void onLeftVote() {
                listener.onVoteTeamB();
                setButtonsEnabled(false);
            }
        });
    }

    private static View createView(ViewGroup parent) {
        // Sized to the parent's width and to its own content height.
        final VotingView view = new VotingView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return view;
    }

    /**
     * Half alpha is the only visual cue that voting is off; the item view and its two vote buttons
     * are enabled or disabled, since disabling the container alone leaves the buttons clickable.
     */
    private void setButtonsEnabled(boolean isEnabled) {
        itemView.setEnabled(isEnabled);
        votingView.mLeftVoteButton.setEnabled(isEnabled);
        votingView.mRightVoteButton.setEnabled(isEnabled);
        itemView.setAlpha(isEnabled ? 1f : .5f);
    }

    void bind(VotingItem data) {
        // A holder reused for a new VotingItem takes its enabled state from the item, which resets
        // any disabled state left by an earlier vote.
        setButtonsEnabled(data.isVotingAllowed());
    }

    interface VotingListener {
        void onVoteTeamA();

        void onVoteTeamB();
    }

}
