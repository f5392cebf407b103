/*
 * Inflates the purchase history header layout and shows a HeaderItem's label in it.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import recyclerview.InflatedViewHolder;

import ru.mirerix.khl.R;

final class HeaderViewHolder extends InflatedViewHolder {

    @NonNull
    private final TextView titleView;

    public HeaderViewHolder(@NonNull final ViewGroup parent) {
        super(R.layout.layout_subscriptions_header, parent);
        // The layout's root view is used directly as the title, so the root of
        // layout_subscriptions_header must be a TextView or this cast throws.
        this.titleView = (TextView) this.itemView;
    }

    public void bind(@NonNull final HeaderItem item) {
        this.titleView.setText(item.getLabel());
    }
}
