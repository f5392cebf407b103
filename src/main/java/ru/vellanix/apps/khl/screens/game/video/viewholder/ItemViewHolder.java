/*
 * Common base for the video list's holders: each subclass passes its item view to the constructor
 * and fills it in bind from a VideoItem.
 */
package ru.vellanix.apps.khl.screens.game.video.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.game.video.VideoItem;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(VideoItem item);
}
