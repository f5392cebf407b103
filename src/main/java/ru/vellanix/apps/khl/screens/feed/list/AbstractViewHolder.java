/*
 * Common base for the feed list's view holders, adding an onRecycle hook that does nothing by
 * default.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

abstract class AbstractViewHolder extends RecyclerView.ViewHolder {

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }

    public void onRecycle() {

    }
}
