/*
 * Wraps a shared delegate holder for the video list, reusing its item view and binding it from the
 * matching translation data field of the VideoItem. Taps on the watch button reach the given
 * listener with this wrapper as the holder.
 */
package ru.vellanix.apps.khl.screens.game.video.viewholder;

import android.view.ViewGroup;

import ru.vellanix.apps.khl.screens.game.shared.view.YandexPlusTranslationViewHolder;
import ru.vellanix.apps.khl.screens.game.video.VideoItem;
import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;

public final class YaPlusTranslationViewHolder extends ItemViewHolder {

    private final YandexPlusTranslationViewHolder mDelegate;

    public YaPlusTranslationViewHolder(ViewGroup parent, OnViewHolderClickListener listener) {
        this(new YandexPlusTranslationViewHolder(parent), listener);
    }

    /**
     * The listener is captured once here. The public constructor creates the delegate from the
     * parent and chains to this one.
     */
    private YaPlusTranslationViewHolder(YandexPlusTranslationViewHolder delegate, OnViewHolderClickListener listener) {
        super(delegate.itemView);
        mDelegate = delegate;
        mDelegate.setWatchButtonClickListner(holder -> listener.onClick(YaPlusTranslationViewHolder.this));
    }

    @Override
    public void bind(VideoItem item) {
        mDelegate.bind(item.yandexPlusTranslationData);
    }
}
