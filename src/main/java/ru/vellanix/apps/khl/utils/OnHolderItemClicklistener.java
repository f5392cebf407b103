/*
 * Callback that receives the RecyclerView ViewHolder of a clicked item.
 */
package ru.vellanix.apps.khl.utils;

import androidx.recyclerview.widget.RecyclerView;

public interface OnHolderItemClicklistener {
    void onHolderItemClick(RecyclerView.ViewHolder holder);
}
