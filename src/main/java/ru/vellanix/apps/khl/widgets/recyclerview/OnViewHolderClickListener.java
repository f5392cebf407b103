package ru.vellanix.apps.khl.widgets.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public interface OnViewHolderClickListener {
    void onClick(RecyclerView.ViewHolder viewHolder);
}
