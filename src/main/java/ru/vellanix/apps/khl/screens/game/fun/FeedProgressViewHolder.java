/*
 * Holds the row the feed shows while more items load, inflated from feed_progress_item. create is
 * the only way to build one, since the constructor is private.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class FeedProgressViewHolder extends RecyclerView.ViewHolder {

    public static FeedProgressViewHolder create(ViewGroup parent) {
        return new FeedProgressViewHolder(parent);
    }

    // static methods used because of calling the super() before creating the object

    private static View createProgressView(ViewGroup container) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.feed_progress_item, container, false);
    }

    private FeedProgressViewHolder(ViewGroup container) {
        super(createProgressView(container));
    }
}
