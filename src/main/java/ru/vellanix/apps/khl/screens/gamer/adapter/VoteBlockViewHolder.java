/*
 * A list row holding the vote block.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

final class VoteBlockViewHolder extends RecyclerView.ViewHolder {

    /**
     * The row is inflated without attaching it to the parent, since the RecyclerView adds it
     * itself. A tap on the vote view passes this holder to the listener, so the listener can read
     * its position. With a null listener, the vote view gets no click handler.
     */
    VoteBlockViewHolder(@NonNull ViewGroup parent, @Nullable OnHolderItemClicklistener voteClickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.gamer_vote_block_item, parent, false));

        if (voteClickListener != null) {
            itemView.findViewById(R.id.vote).setOnClickListener(v -> voteClickListener.onHolderItemClick(this));
        }
    }
}
