/*
 * Row that shows a count of available matches and reports taps through a listener. The listener is
 * set on each bind, and taps before the first bind are ignored.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.VoteAgitationItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import recyclerview.ViewHolderBoundListener;

import ru.mirerix.khl.R;

final class VoteAgitationViewHolder extends RecyclerView.ViewHolder {

    private static View createView(final ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_vote_agitation_item, parent, false);
    }
    @BindView(R.id.matches_count)
    protected TextView mMatchesCount;
    private ViewHolderBoundListener listener;

    VoteAgitationViewHolder(final ViewGroup parent) {
        super(createView(parent));

        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(l -> onItemClick(l));
    }

    void bind(final VoteAgitationItem item, final ViewHolderBoundListener listener) {
        // The count is an int, so it is converted to a string. Passing the int itself would be
        // read as a string resource id.
        mMatchesCount.setText(String.valueOf(item.getAvailableMatches()));
        this.listener = listener;
    }

    /**
     * A tap is forwarded as onViewHolderBound, which FeedAdapter turns into an item click for this
     * row.
     */
    private void onItemClick(final View view) {
        if (listener != null) {
            listener.onViewHolderBound(this);
        }
    }
}
