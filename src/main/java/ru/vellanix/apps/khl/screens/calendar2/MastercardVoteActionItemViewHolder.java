/*
 * A list row holding one button; tapping it reports this holder to the listener given through
 * setListener. Recycling drops that listener, so a reused row can't report to a stale one.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import recycling.Recyclable;

import recyclerview.ViewHolderBoundListener;

import ru.mirerix.khl.R;

public final class MastercardVoteActionItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    @BindView(R.id.button)
    protected Button mButton;

    private ViewHolderBoundListener listener;

    public MastercardVoteActionItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_calendar_item_mastercard_vote_action, parent, false));
        ButterKnife.bind(this, itemView);

        // The click handler is wired once here but reads the listener at click time, so the
        // listener can be set or replaced later.
        mButton.setOnClickListener(this::onButtonClick);
    }

    public void setListener(ViewHolderBoundListener listener) {
        this.listener = listener;
    }

    @Override
    public void recycle() {
        this.listener = null;
    }

    private void onButtonClick(View view) {
        final ViewHolderBoundListener listener = this.listener;
        // Clicks before setListener or after recycle do nothing.
        if (listener != null) {
            listener.onViewHolderBound(this);
        }
    }
}
