/*
 * Adapts the shared translation holder to the video list. It reuses the delegate's item view,
 * forwards bind to the delegate with the item's translationData, and relays the delegate's five
 * click events to an outside callback. Each relayed event carries this wrapper, not the delegate,
 * so the listener gets the holder the list adapter sees.
 */
package ru.vellanix.apps.khl.screens.game.video.viewholder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.game.video.VideoItem;

public final class TranslationViewHolder extends ItemViewHolder {

    /**
     * Adds no methods, so implementers handle exactly the click events of the shared callback.
     */
    public interface Callback extends ru.vellanix.apps.khl.screens.game.shared.view.TranslationViewHolder.Callback {
        // Nothing to add
    }

    private final ru.vellanix.apps.khl.screens.game.shared.view.TranslationViewHolder mDelegate;

    private Callback mExternalCallback;

    /**
     * Each override ignores its holder argument and reports this wrapper instead. It reads
     * mExternalCallback at click time, which is why it is installed on the delegate only while
     * that field is non-null.
     */
    private final Callback mInternalCallback = new Callback() {
        @Override
        public void onBuySubscriptionClick(@NonNull RecyclerView.ViewHolder holder) {
            mExternalCallback.onBuySubscriptionClick(TranslationViewHolder.this);
        }

        @Override
        public void onBuyTranslationClick(@NonNull RecyclerView.ViewHolder holder) {
            mExternalCallback.onBuyTranslationClick(TranslationViewHolder.this);
        }

        @Override
        public void onNotifyClick(@NonNull RecyclerView.ViewHolder holder) {
            mExternalCallback.onNotifyClick(TranslationViewHolder.this);
        }

        @Override
        public void onEnterCodeClick(@NonNull RecyclerView.ViewHolder holder) {
            mExternalCallback.onEnterCodeClick(TranslationViewHolder.this);
        }

        @Override
        public void onWatchClick(@NonNull RecyclerView.ViewHolder holder) {
            mExternalCallback.onWatchClick(TranslationViewHolder.this);
        }
    };

    public TranslationViewHolder(ru.vellanix.apps.khl.screens.game.shared.view.TranslationViewHolder delegate) {
        super(delegate.itemView);
        mDelegate = delegate;
    }

    public TranslationViewHolder(ViewGroup parent) {
        this(new ru.vellanix.apps.khl.screens.game.shared.view.TranslationViewHolder(parent));
    }

    /**
     * Null clears the stored callback and detaches the delegate so it stops reporting. A non-null
     * callback is stored and the one internal relay is installed, so swapping callbacks never
     * creates a new relay.
     */
    public void setCallback(@Nullable Callback callback) {
        if (callback == null) {
            mExternalCallback = null;
            mDelegate.setCallback(null);
        } else {
            mExternalCallback = callback;
            mDelegate.setCallback(mInternalCallback);
        }
    }

    @Override
    public void bind(VideoItem item) {
        mDelegate.bind(item.translationData);
    }
}
