package ru.vellanix.apps.khl.widgets.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import recyclerview.ViewHolderBoundListener;

public interface OnViewHolderClickListener extends ViewHolderBoundListener {
    void onClick(RecyclerView.ViewHolder viewHolder);

    /**
     * Holders that take a ViewHolderBoundListener report their clicks through this name.
     */
    @Override
    default void onViewHolderBound(RecyclerView.ViewHolder viewHolder) {
        onClick(viewHolder);
    }
}
