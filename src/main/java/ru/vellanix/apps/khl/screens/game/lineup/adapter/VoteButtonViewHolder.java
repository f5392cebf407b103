/*
 * Shows the vote button row of the line-up list. bind sets the label and enabled state by whether
 * the vote was already cast and stores the action to run. The click listener is attached once in
 * the constructor and reads voteAction on each click.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.utils.function.Action;

import app.match.items.VoteButtonItem;

import votestate.VoteStateView;

import ru.mirerix.khl.R;

final class VoteButtonViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.button)
    protected Button mButton;

    private final VoteStateView voteStateView;

    /**
     * Replaced on every bind because a recycled holder serves different rows; when it is null,
     * clicks do nothing.
     */
    private Action voteAction;

    private void onButtonClick(View view) {
        if (voteAction != null) {
            voteAction.run();
        }
    }

    public void bind(VoteButtonItem voteButtonItem, Action action) {

        voteAction = action;
        VoteStateView stateView;
        boolean voteAvailable;

        if (voteButtonItem.isVoted()) {
            mButton.setText(R.string.game_review_vote_accepted);
            stateView = voteStateView;
            voteAvailable = false;
        } else {
            mButton.setText(R.string.game_review_vote);
            stateView = voteStateView;
            voteAvailable = true;
        }
        // A voted row gets the accepted label and a disabled button; an unvoted row gets the vote
        // label and an enabled one.
        stateView.setVoteAvailable(voteAvailable);
        mButton.setEnabled(voteAvailable);
    }

    public VoteButtonViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.game_vote_button_item, parent, false));
        ButterKnife.bind(this, this.itemView);
        voteStateView = new VoteStateView(mButton);
        mButton.setOnClickListener(view -> onButtonClick(view));
    }

}
