/*
 * Row holder that binds no data; its view is inflated from the promo layout without being attached
 * to the parent, because RecyclerView attaches row views itself.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lombok.NonNull;
import ru.vellanix.apps.khl.R;

public final class PromoViewHolder extends RecyclerView.ViewHolder {

    public PromoViewHolder(@NonNull final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.mastercard_tradition_promo, parent, false));
    }
}
