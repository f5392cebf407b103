/*
 * Row holder that shows a section title from a HeaderItem.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.view.ViewGroup;
import android.widget.TextView;

import recyclerview.InflatedViewHolder;

import ru.mirerix.khl.R;

final class HeaderViewHolder extends InflatedViewHolder {
    private final TextView titleView;

    public HeaderViewHolder(ViewGroup parent) {
        super(R.layout.layout_subscriptions_header, parent);

        // The root view of the inflated layout must itself be a TextView, or this cast throws when
        // the holder is created.
        this.titleView = (TextView) itemView;
    }

    public void bind(HeaderItem headerItem) {
        titleView.setText(headerItem.getTitle());
    }
}
