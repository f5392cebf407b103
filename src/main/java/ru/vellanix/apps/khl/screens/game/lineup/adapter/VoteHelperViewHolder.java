/*
 * Holder for a row with one button whose look follows a VoteHelperItem. Once the vote is cast, the
 * button shows the accepted text, loses its colour and is disabled; otherwise it invites a vote.
 * The click listener is attached once in the constructor and forwards each tap to whichever
 * OnVoteHelperButtonClickListener the last bind stored.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.game.lineup.entities.VoteHelperItem;
import ru.vellanix.apps.khl.widgets.MastercardButtonHelper;

public final class VoteHelperViewHolder extends RecyclerView.ViewHolder {

    private final MastercardButtonHelper mButtonHelper;
    private OnVoteHelperButtonClickListener mClickListener;

    @Bind(R.id.button)
    protected Button mButton;

    public VoteHelperViewHolder(@NonNull final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.game_vote_helper_item, parent, false));
        // This bind has to run before the helper is built two lines below, because mButton is only
        // set by this bind.
        ButterKnife.bind(this, this.itemView);

        this.mButtonHelper = new MastercardButtonHelper(this.mButton);

        // The lambda reads mClickListener when the tap happens, so rebinding a recycled holder to
        // another item redirects clicks without adding a second listener. Before the first bind, a
        // tap does nothing.
        this.mButton.setOnClickListener(v -> {
            if (null != this.mClickListener) {
                this.mClickListener.onClick();
            }
        });
    }

    public void bind(@NonNull final VoteHelperItem voteHelperItem, @NonNull final OnVoteHelperButtonClickListener clickListener) {
        this.mClickListener = clickListener;
        if (voteHelperItem.isVoted()) {
            this.mButton.setText(R.string.game_line_up_vote_accepted);
            this.mButtonHelper.setColored(false);
            this.mButton.setEnabled(false);
        } else {
            this.mButton.setText(R.string.game_line_up_how_vote);
            this.mButtonHelper.setColored(true);
            this.mButton.setEnabled(true);
        }
    }
}
