/*
 * Holds one list row, inflating the video layout and forwarding taps on its R.id.button to the
 * listener given at construction.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.R;

final class VideoViewHolder extends RecyclerView.ViewHolder {

    VideoViewHolder(Context context, ViewGroup parent, @NonNull OnPlayClickListener clickListener) {
        super(LayoutInflater.from(context).inflate(R.layout.mastercard_tradition_video, parent, false));
        // The click passes no position or item data, so the listener cannot tell which row was
        // tapped.
        itemView.findViewById(R.id.button).setOnClickListener(v -> clickListener.onPlayClick());
    }

}
