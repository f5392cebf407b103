/*
 * Holder for the progress row. It only inflates its layout and binds no data, so FeedAdapter's
 * bind step does nothing for it.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class ProgressViewHolder extends RecyclerView.ViewHolder {
    static ProgressViewHolder create(ViewGroup parent) {
        // The layout is inflated with parent for layout params but not attached, as RecyclerView
        // requires.
        return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_progress_item, parent, false));
    }

    private ProgressViewHolder(View itemView) {
        super(itemView);
    }
}
