/*
 * A button-only row inflated from gamer_vote_button_item; a tap on R.id.button passes this holder
 * to the HolderListener, and the adapter then runs the vote action.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.HolderListener;
import ru.mirerix.khl.R;

final class VoteButtonHolder extends RecyclerView.ViewHolder
{

    private void onButtonClick(HolderListener listener, View view) {
        listener.onHolderSelected(this);
    }

    VoteButtonHolder(ViewGroup parent, HolderListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.gamer_vote_button_item, parent, false));

        // When the listener is null, the button has no click handler.
        if (listener != null) {
            itemView.findViewById(R.id.button).setOnClickListener(v -> onButtonClick(listener, v));
        }
    }
}
