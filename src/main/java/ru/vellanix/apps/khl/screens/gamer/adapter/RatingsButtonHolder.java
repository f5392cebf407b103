/*
 * A button-only row with no item data: a tap on its R.id.button view hands this holder to the
 * HolderListener, and the adapter then works out which row was tapped.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.HolderListener;
import ru.mirerix.khl.R;

final class RatingsButtonHolder extends RecyclerView.ViewHolder
{
    private static View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.gamer_mastercard_ratings_button_item, parent, false);
    }

    private void onButtonClick(HolderListener listener, View view) {
        // The holder passes itself rather than a position, so the receiver reads the position at
        // click time.
        listener.onHolderSelected(this);
    }

    RatingsButtonHolder(ViewGroup parent, HolderListener listener) {
        super(inflateView(parent));

        // With a null listener the button gets no click handler and taps do nothing.
        if (listener != null) {
            itemView.findViewById(R.id.button).setOnClickListener(v -> onButtonClick(listener, v));
        }
    }
}
