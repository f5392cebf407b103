/*
 * Shows one video quote as a full-width row built in code, binding the whole VideoItem to the view
 * together with its activated state. When a click listener is given, a tap on the row reports this
 * holder to it.
 */
package ru.vellanix.apps.khl.screens.game.video.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.screens.game.video.VideoItem;
import ru.vellanix.apps.khl.screens.game.video.view.QuoteView;
import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;

public final class VideoViewHolder extends ItemViewHolder {

    private final QuoteView mView;

    public VideoViewHolder(ViewGroup parent, @Nullable OnViewHolderClickListener callback) {
        super(createView(parent));
        mView = (QuoteView) itemView;
        // A null listener leaves the row with no click handler at all.
        if (callback != null) {
            mView.setOnClickListener(v -> callback.onClick(this));
        }
    }

    @Override
    public void bind(VideoItem item) {
        mView.bindQuote(item);
        mView.setActivated(item.isActivated);
    }

    private static View createView(ViewGroup parent) {
        Context context = parent.getContext();
        View view = new QuoteView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
