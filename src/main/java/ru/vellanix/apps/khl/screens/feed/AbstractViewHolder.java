/*
 * Base for feed view holders; it adds an onRecycle hook that does nothing unless a subclass
 * overrides it.
 */
package ru.vellanix.apps.khl.screens.feed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

abstract class AbstractViewHolder extends RecyclerView.ViewHolder {

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }

    public void onRecycle() {

    }

}
