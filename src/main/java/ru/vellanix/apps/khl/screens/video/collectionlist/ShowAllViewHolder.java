/*
 * Shows the "show all" row, which has no data and no bound views, only a click target. bind
 * installs a handler that reports this holder to the adapter's listener, or no handler for a null
 * listener. recycle removes both.
 */
package ru.vellanix.apps.khl.screens.video.collectionlist;

import android.view.View;
import android.view.ViewGroup;

import recycling.Recyclable;

import recyclerview.InflatedViewHolder;
import recyclerview.ViewHolderBoundListener;

import ru.mirerix.khl.R;

final class ShowAllViewHolder extends InflatedViewHolder implements Recyclable {

    private ViewHolderBoundListener listener;
    private final View.OnClickListener clickListener = view -> onItemClick(view);

    public ShowAllViewHolder(ViewGroup parent) {
        super(R.layout.layout_collection_show_all, parent);
    }

    public void bind(ViewHolderBoundListener listener) {
        this.listener = listener;
        // A null listener leaves the row unclickable, so onItemClick never sees a null listener.
        itemView.setOnClickListener(listener == null ? null : clickListener);
    }

    private void onItemClick(View view) {
        listener.onViewHolderBound(this);
    }

    @Override
    public void recycle() {
        listener = null;
        itemView.setOnClickListener(null);
    }
}
