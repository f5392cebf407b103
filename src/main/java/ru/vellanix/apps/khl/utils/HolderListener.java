/*
 * Callback that receives the RecyclerView view holder the user selected.
 */
package ru.vellanix.apps.khl.utils;

import androidx.recyclerview.widget.RecyclerView;

public interface HolderListener {
    void onHolderSelected(final RecyclerView.ViewHolder holder);
}
