package ru.vellanix.apps.khl.screens.feed.list;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * Passes the subclass's item view to the superclass.
 */
abstract class PhotoHolder extends RecyclerView.ViewHolder {

    protected PhotoHolder(View itemView) {
        super(itemView);
    }
}
