/*
 * Inflates the ratings button row and, when a listener is given, forwards clicks on its button to
 * that listener with this holder as the argument, so the caller can read the adapter position from
 * the holder.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

final class MastercardRatingsButtonViewHolder extends RecyclerView.ViewHolder {

    MastercardRatingsButtonViewHolder(@NonNull ViewGroup parent, OnHolderItemClicklistener listener) {
        super(createView(parent));
        // With a null listener the button is left without any click handler.
        if (listener != null) {
            itemView.findViewById(R.id.button).setOnClickListener(v -> {
                listener.onHolderItemClick(this);
            });
        }
    }


    private static View createView(@NonNull ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.gamer_mastercard_ratings_button_item, parent, false);
    }
}
