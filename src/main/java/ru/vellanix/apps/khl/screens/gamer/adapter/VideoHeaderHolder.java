/*
 * Uses the same header layout as the statistics header, but create zeroes the bottom padding while
 * keeping the other three sides, and bind puts a VideoHeaderItem title into the title view.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.gamer.entities.VideoHeaderItem;

final class VideoHeaderHolder extends RecyclerView.ViewHolder {

    private final TextView mTitle;

    private VideoHeaderHolder(View itemView) {
        super(itemView);
        mTitle = (TextView) itemView.findViewById(R.id.title);
    }

    static VideoHeaderHolder create(ViewGroup parent) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false for attachToRoot lets the RecyclerView add the view itself, while
        // inflating against the parent still gives it layout params.
        final View view = inflater.inflate(R.layout.gamer_simple_header, parent, false);

        // the video header has no bottom padding
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);

        return new VideoHeaderHolder(view);
    }

    void bind(VideoHeaderItem item) {
        mTitle.setText(item.getTitle());
    }
}
