/*
 * Callback for a tap on a calendar row, identified by its view holder.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemClickListener {

    void onItemClick(final RecyclerView.ViewHolder viewHolder);
}
