/*
 * Inflates the vote button row in the constructor and, only when a listener is passed, reports
 * button clicks by handing this holder to it; with null the button has no click handler.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

final class VoteButtonViewHolder extends RecyclerView.ViewHolder {

    VoteButtonViewHolder(@NonNull ViewGroup parent, OnHolderItemClicklistener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.gamer_vote_button_item, parent, false));
        if (listener != null) {
            itemView.findViewById(R.id.button).setOnClickListener(v -> {
                listener.onHolderItemClick(this);
            });
        }
    }
}
