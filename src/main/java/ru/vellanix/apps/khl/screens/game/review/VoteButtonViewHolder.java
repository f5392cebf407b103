/*
 * Shows the vote button row. bind sets the label and enabled state from whether the user has
 * voted, and stores the action a click should run. The click handler is attached once in the
 * constructor and reads the stored action at click time, so rebinding swaps the action without
 * adding listeners.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.utils.function.Action;
import buttons.ButtonEnabler;
import app.feed.items.VoteButtonItem;
import ru.mirerix.khl.R;

final class VoteButtonViewHolder extends RecyclerView.ViewHolder {

    private final ButtonEnabler buttonEnabler;

    @BindView(R.id.button)
    protected Button mButton;

    private Action listener;

    public VoteButtonViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.game_vote_button_item, parent, false));

        // Binding must come before the ButtonEnabler is created, because mButton is null until
        // then.
        ButterKnife.bind(this, itemView);

        buttonEnabler = new ButtonEnabler(mButton);

        mButton.setOnClickListener(this::onButtonClicked);
    }

    /**
     * Both the enabler and the button are set on every bind, because a reused row may carry the
     * other state.
     */
    public void bind(VoteButtonItem item, Action listener) {
        this.listener = listener;
        if (item.isVoted()) {
            mButton.setText(R.string.game_review_vote_accepted);
            buttonEnabler.setEnabled(false);
            mButton.setEnabled(false);
        } else {
            mButton.setText(R.string.game_review_vote);
            buttonEnabler.setEnabled(true);
            mButton.setEnabled(true);
        }
    }

    private void onButtonClicked(View v) {
        // Before the first bind, or after a bind with a null action, a click does nothing.
        if (listener != null) {
            listener.run();
        }
    }
}
