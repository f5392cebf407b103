/*
 * A list row showing a votes counter item: its title and value in two text views.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.gamer.entities.VotesCounterItem;

final class VotesCounterViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.title)
    protected TextView mTitle;

    @Bind(R.id.votes)
    protected TextView mVotes;

    /**
     * The row is inflated into the parent's context without attaching it, and binding runs against
     * itemView so the fields are set before bind is first called.
     */
    VotesCounterViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.gamer_votes_counter_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Each call overwrites both texts, so a recycled holder shows only the newest item.
     */
    void bind(@NonNull VotesCounterItem item) {
        mTitle.setText(item.getTitle());
        mVotes.setText(item.getValue());
    }

}
