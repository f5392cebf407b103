/*
 * Inflates the loading row shown at the end of a feed page; it binds no data.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;

final class ProgressViewHolder extends RecyclerView.ViewHolder {

    private ProgressViewHolder(ViewGroup parent) {
        super(createView(parent));
    }

    private static View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        return inflater.inflate(R.layout.feed_progress_item, parent, false);
    }

    public static ProgressViewHolder create(ViewGroup parent) {
        return new ProgressViewHolder(parent);
    }
}
