/*
 * RecyclerView adapter that shows the VideoItem rows built for the game video screen, choosing a
 * view holder by each item's type and forwarding user actions to a single Listener. Clicks arrive
 * by three paths: translation rows through quoteCallback, geo-restriction rows through
 * geoErrorCallback, and video and yandex-plus rows through dispatchItemClick. Each path maps the
 * holder's current adapter position back to an item and drops the click when the position is stale
 * or no listener is set. setItems replaces the rows wholesale, and ids are stable, taken from each
 * item's id.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.screens.game.video.viewholder.HeaderViewHolder;
import ru.vellanix.apps.khl.screens.game.video.viewholder.YaPlusTranslationViewHolder;
import ru.vellanix.apps.khl.screens.game.video.viewholder.TranslationViewHolder;
import ru.vellanix.apps.khl.screens.game.video.viewholder.ItemViewHolder;
import ru.vellanix.apps.khl.screens.game.video.viewholder.VideoViewHolder;

import ru.vellanix.apps.khl.screens.game.video.VideoItem;

import ru.vellanix.apps.khl.screens.game.video.viewholder.GeoRestrictionViewHolder;
import ru.vellanix.apps.khl.utils.AssertionFailure;

/**
 * The type Game video adapter.
 */
final class GameVideoAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list of displayed rows; setItems copies into it instead of keeping the
     * caller's list.
     */
    private final List<VideoItem> items = new ArrayList<>();
    /**
     * The Listener.
     */
    private Listener listener;

    /**
     * Forwards the tapped link from a geo-restriction row together with that row's item.
     */
    private GeoRestrictionViewHolder.LinkClickListener geoErrorCallback =
        new GeoRestrictionViewHolder.LinkClickListener() {

            @Override
            public void onLinkClick(RecyclerView.ViewHolder viewHolder, String url) {
                VideoItem item = itemAt(viewHolder);
                if (listener == null || item == null) {
                    return;
                }
                listener.onGeoErrorLinkClick(item, url);
            }
        };

    /**
     * Maps the translation row buttons to listener methods: notify goes to onHighlightClick, enter
     * code to onSignInClick, watch to onVideoClick, buy subscription to onQuoteClick and buy
     * translation to onBuyClick.
     */
    private TranslationViewHolder.Callback quoteCallback = new TranslationViewHolder.Callback() {
        @Override
        public void onNotifyClick(RecyclerView.ViewHolder viewHolder) {
            VideoItem item = itemAt(viewHolder);
            if (listener == null || item == null) {
                return;
            }
            listener.onHighlightClick(item);
        }

        @Override
        public void onEnterCodeClick(RecyclerView.ViewHolder viewHolder) {
            VideoItem item = itemAt(viewHolder);
            if (listener == null || item == null) {
                return;
            }
            listener.onSignInClick(item);
        }

        @Override
        public void onWatchClick(RecyclerView.ViewHolder viewHolder) {
            VideoItem item = itemAt(viewHolder);
            if (listener == null || item == null) {
                return;
            }
            listener.onVideoClick(item);
        }

        @Override
        public void onBuySubscriptionClick(RecyclerView.ViewHolder viewHolder) {
            VideoItem item = itemAt(viewHolder);
            if (listener == null || item == null) {
                return;
            }
            listener.onQuoteClick(item);
        }

        @Override
        public void onBuyTranslationClick(RecyclerView.ViewHolder viewHolder) {
            VideoItem item = itemAt(viewHolder);
            if (listener == null || item == null) {
                return;
            }
            listener.onBuyClick(item);
        }
    };

    /**
     * getAdapterPosition returns -1 while no position is known, and a stale position can exceed a
     * shrunken list, so both bounds are checked; null tells callers to ignore the click.
     */
    private VideoItem itemAt(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (position > -1 && position < getItemCount()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Click handler shared by video and yandex-plus holders: video rows go to onCardClick and
     * yandex-plus rows go to onSubscribeClick.
     */
    private void dispatchItemClick(RecyclerView.ViewHolder viewHolder) {
        VideoItem item = itemAt(viewHolder);
        if (item == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        switch (item.type) {
            case VideoItem.TYPE_VIDEO:
                listener.onCardClick(item);
                break;
            case VideoItem.TYPE_YANDEX_PLUS_TRANSLATION:
                listener.onSubscribeClick(item);
                break;
            // Only the two types built with this handler in onCreateViewHolder are expected here;
            // any other type throws AssertionFailure.
            default:
                throw new AssertionFailure();
        }
    }

    /**
     * Binding is delegated entirely to the holder, which receives the whole item.
     */
    public void bindItem(ItemViewHolder viewHolder, int position) {
        VideoItem item = items.get(position);
        viewHolder.bind(item);
    }

    /**
     * Creates a holder for each view type and attaches the matching callback; an unknown type
     * falls through the switch to AssertionFailure.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VideoItem.TYPE_HEADER:
                return new HeaderViewHolder(parent);
            case VideoItem.TYPE_TRANSLATION:
                // Every translation holder shares the one quoteCallback, which looks up its item
                // by position at click time.
                TranslationViewHolder quoteHolder = new TranslationViewHolder(parent);
                quoteHolder.setCallback(quoteCallback);
                return quoteHolder;
            case VideoItem.TYPE_YANDEX_PLUS_TRANSLATION:
                return new YaPlusTranslationViewHolder(parent, this::dispatchItemClick);

            case VideoItem.TYPE_VIDEO:
                return new VideoViewHolder(parent, this::dispatchItemClick);

            case VideoItem.TYPE_GEO_RESTRICTION:
                return new GeoRestrictionViewHolder(parent, geoErrorCallback);
        }
        throw new AssertionFailure();
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Sets items.
     *
     * @param items the items
     */
    public void setItems(List<VideoItem> items) {
        // Clearing and then copying keeps this list independent of the caller's;
        // notifyDataSetChanged redraws all rows, and stable ids let RecyclerView keep matching
        // views to rows.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The interface Listener.
     */
    interface Listener {
        /**
         * On highlight click.
         *
         * @param item the item
         */
        void onHighlightClick(VideoItem item);

        /**
         * On video click.
         *
         * @param item the item
         */
        void onVideoClick(VideoItem item);

        /**
         * On card click.
         *
         * @param item the item
         */
        void onCardClick(VideoItem item);

        /**
         * On geo error link click.
         *
         * @param item the item
         * @param url  the url
         */
        void onGeoErrorLinkClick(VideoItem item, String url);

        /**
         * On quote click.
         *
         * @param item the item
         */
        void onQuoteClick(VideoItem item);

        /**
         * On buy click.
         *
         * @param item the item
         */
        void onBuyClick(VideoItem item);

        /**
         * On subscribe click.
         *
         * @param item the item
         */
        void onSubscribeClick(VideoItem item);

        /**
         * On sign in click.
         *
         * @param item the item
         */
        void onSignInClick(VideoItem item);

    }

    /**
     * Stable ids require each item's id to be unique and to stay fixed for the same row, because
     * getItemId returns it directly.
     */
    public GameVideoAdapter() {
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    /**
     * The item type doubles as the view type, so onCreateViewHolder switches on the same VideoItem
     * constants.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    /**
     * The cast holds because onCreateViewHolder creates only ItemViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }
}
