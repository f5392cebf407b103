/*
 * Builds a full-width section header row for the video list in code, without inflating a layout,
 * and fills it from a VideoItem's group text and activated flag.
 */
package ru.vellanix.apps.khl.screens.game.video.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.screens.game.video.VideoItem;
import ru.vellanix.apps.khl.screens.game.video.view.VideoHeaderView;

public final class HeaderViewHolder extends ItemViewHolder {

    private final VideoHeaderView mView;

    public HeaderViewHolder(ViewGroup parent) {
        super(createView(parent));
        mView = (VideoHeaderView) itemView;
    }

    @Override
    public void bind(VideoItem item) {
        mView.setText(item.group);
        // Activation is set again on every bind because RecyclerView reuses holders, so a recycled
        // header would otherwise keep the previous item's state.
        mView.setActivated(item.isActivated);
    }

    private static View createView(ViewGroup parent) {
        Context context = parent.getContext();
        View view = new VideoHeaderView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
