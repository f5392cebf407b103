/*
 * Callback receiving the ViewHolder whose subscription control was clicked.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.recyclerview.widget.RecyclerView;

public interface OnViewHolderSubscriptionClickListener {

    void onSubscriptionClick(RecyclerView.ViewHolder viewHolder);
}
