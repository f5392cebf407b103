/*
 * Builds the promo row: inflates its layout, binds the vote button and forwards each click to the
 * Callback last passed to bind. The Callback receives the holder itself, so the listener can find
 * the row's adapter position.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Objects;

import ru.vellanix.apps.khl.R;

final class PromoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Same shape as a click listener taking a RecyclerView.ViewHolder, so the adapter can pass the
     * same method reference as for the other rows.
     */
    interface Callback {

        void onClick(RecyclerView.ViewHolder viewHolder);
    }

    @BindView(R.id.vote) protected Button mButton;

    private Callback mCallback;

    PromoViewHolder(@NonNull final ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view to the parent itself.
        super(LayoutInflater.from(Objects.requireNonNull(parent, "parent is marked non-null but is null").getContext())
                .inflate(R.layout.mastercard_tradition_promo, parent, false));
        ButterKnife.bind(this, itemView);
        final View.OnClickListener onClickListener = (final View v) -> {
            // Reads the field at click time, so clicks before bind are ignored and a later bind
            // replaces the earlier callback.
            final Callback callback = mCallback;
            if (callback != null) {
                callback.onClick(PromoViewHolder.this);
            }
        };
        mButton.setOnClickListener(onClickListener);
    }

    void bind(@NonNull final Callback callback) {
        Objects.requireNonNull(callback, "callback is marked non-null but is null");
        mCallback = callback;
    }

}
