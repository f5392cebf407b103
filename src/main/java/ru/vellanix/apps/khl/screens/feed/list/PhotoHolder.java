package ru.vellanix.apps.khl.screens.feed.list;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes a null item view to the superclass.
 */
abstract class PhotoHolder extends RecyclerView.ViewHolder {

    protected PhotoHolder() {
        super(null);
    }
}
