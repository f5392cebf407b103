/*
 * Shows a mixed feed list in a RecyclerView: matches, news, videos, photo galleries, Instagram,
 * tweets, VK posts, votes and a progress row. The caller passes new lists to setItems, which diffs
 * them against the current list, takes a copy and animates the changes. The view type of each row
 * is the item's own getItemType, so onCreateViewHolder and onBindViewHolder agree on the holder
 * class for each item. Row clicks, long clicks and media-slot clicks come back through the
 * holders. The adapter looks up the item at the holder's current position and passes it to the
 * single ItemActionListener.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.BaseItem;
import app.feed.FinishedMatchItem;
import app.feed.InstagramItem;
import app.feed.LiveMatchItem;
import app.feed.MastercardVoteSoonItem;
import app.feed.NewsItem;
import app.feed.PhotogalleryItem;
import app.feed.SoonMatchItem;
import app.feed.TweetItem;
import app.feed.TweetItemData;
import app.feed.VideoItem;
import app.feed.VkItem;
import app.feed.VkItemData;
import app.feed.VoteAgitationItem;

import java.util.ArrayList;
import java.util.List;

import recyclerview.ListDiffCallback;

import ru.vellanix.apps.khl.screens.calendar2.FinishedEventItemViewHolder;
import ru.vellanix.apps.khl.screens.calendar2.LiveEventItemViewHolder;
import ru.vellanix.apps.khl.screens.calendar2.MastercardVoteAcceptedItemViewHolder;
import ru.vellanix.apps.khl.screens.calendar2.MastercardVoteActionItemViewHolder;
import ru.vellanix.apps.khl.screens.calendar2.MastercardVoteSoonItemViewHolder;
import ru.vellanix.apps.khl.screens.calendar2.SoonEventItemViewHolder;
import ru.vellanix.apps.khl.screens.feed.entities.ItemType;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.mirerix.khl.R;

public class FeedAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own copy of the feed. Every lookup by position (binding, view types, clicks)
     * reads this list, so it only changes inside setItems.
     */
    private final List items = new ArrayList<>();
    private final ItemActionListener listener;
    /**
     * Shared by every tweet holder. slotIndex is the image slot the user tapped (0 to 3), and it
     * is used as an index into the tweet's media list.
     */
    private final TweetItemViewHolder.OnTweetClickListener tweetListener = new TweetItemViewHolder.OnTweetClickListener() {
        @Override
        public void onContentClick(RecyclerView.ViewHolder viewHolder, final int slotIndex) {
            // The position is read at click time rather than at bind time, so a recycled or moved
            // holder reports its current item. NO_POSITION (for example, a row that is being
            // removed) is ignored.
            final int position = viewHolder.getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                final TweetItem tweetItem = (TweetItem) items.get(position);
                listener.onTweetOptionClick(tweetItem, tweetItem.getData().getMediaItems().get(slotIndex));
            }
        }

        @Override
        public void onViewHolderBound(RecyclerView.ViewHolder viewHolder) {
            notifyItemClick(viewHolder);
        }
    };
    /**
     * Same scheme as the tweet listener, for VK holders. A slot index picks an entry from the
     * post's media list.
     */
    private final VkItemViewHolder.ContentClickListener vkListener = new VkItemViewHolder.ContentClickListener() {

        @Override
        public void onImageClick(final RecyclerView.ViewHolder viewHolder, final int slotIndex) {
            final int position = viewHolder.getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                final VkItem vkItem = (VkItem) items.get(position);
                listener.onVkOptionClick(vkItem, vkItem.getData().getMediaItems().get(slotIndex));
            }
        }

        @Override
        public void onViewHolderBound(final RecyclerView.ViewHolder viewHolder) {
            notifyItemClick(viewHolder);
        }
    };

    private static DiffUtil.DiffResult calculateDiff(final List oldItems, final List newItems) {
        // Items are matched with equals (ListDiffCallback), and their contents are compared as whole
        // items too, so an item whose content changes is redrawn.
        return DiffUtil.calculateDiff(new ListDiffCallback(oldItems, newItems) {
            @Override
            public boolean areContentsEqual(final Object oldItem, final Object newItem) {
                return AndroidUtils.equalsNullSafe(oldItem, newItem);
            }

            // Matches items by their getItemId values, with null ids handled by equalsNullSafe.
            public boolean areSameItem(final BaseItem oldItem, final BaseItem newItem) {
                return AndroidUtils.equalsNullSafe(oldItem.getItemId(), newItem.getItemId());
            }
        });
    }

    public FeedAdapter(final ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps in a new list and dispatches the minimal insert, remove, move and change notifications
     * instead of a full refresh.
     */
    public void setItems(final List items) {
        // The diff must be computed before clear(), because calculateDiff reads this.items as the
        // old list.
        final DiffUtil.DiffResult result = calculateDiff(this.items, items);
        this.items.clear();
        // After the diff, a null argument leaves the adapter's list empty.
        if (items != null) {
            this.items.addAll(items);
        }
        result.dispatchUpdatesTo(this);
    }

    /**
     * Bounds-checked lookup: for example, position -1 or position == getItemCount() returns null
     * instead of throwing.
     */
    public BaseItem getItem(int position) {
        if (position > -1 && position < items.size()) {
            return (BaseItem) items.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ItemType.SOON_MATCH:
                return new SoonEventItemViewHolder(parent);
            case ItemType.LIVE_MATCH:
                return new LiveEventItemViewHolder(parent);
            case ItemType.FINISHED_MATCH:
                return new FinishedEventItemViewHolder(parent);
            case ItemType.PHOTOGALLERY:
                // Only the photogallery row inflates its layout here. The other holders inflate
                // their own layouts from parent.
                return new PhotogalleryViewHolder(inflater.inflate(R.layout.feed_photogallery, parent, false), vh -> notifyItemClick(vh));
            case ItemType.PROGRESS:
                return ProgressViewHolder.create(parent);
            case ItemType.VIDEO:
                return VideoViewHolder.create(parent, vh -> notifyItemClick(vh));
            case ItemType.NEWS:
                return NewsViewHolder.create(parent, vh -> notifyItemClick(vh));
            case ItemType.INSTAGRAM:
                return InstagramHolder.create(parent, vh -> notifyItemClick(vh));
            case ItemType.MASTERCARD_VOTE_ACCEPTED:
                return new MastercardVoteAcceptedItemViewHolder(parent);
            case ItemType.MASTERCARD_VOTE_ACTION:
                return new MastercardVoteActionItemViewHolder(parent);
            case ItemType.MASTERCARD_VOTE_SOON:
                return new MastercardVoteSoonItemViewHolder(parent);
            case ItemType.VOTE_AGITATION:
                return new VoteAgitationViewHolder(parent);
            // The tweet types and the VK types each give 0 to 4 image slots; for example, VK_MEDIA_2
            // is a VK post with two images.
            case ItemType.TWEET_NO_MEDIA:
                return TweetItemViewHolder.create(parent, 0, tweetListener);
            case ItemType.TWEET_MEDIA_1:
                return TweetItemViewHolder.create(parent, 1, tweetListener);
            case ItemType.TWEET_MEDIA_2:
                return TweetItemViewHolder.create(parent, 2, tweetListener);
            case ItemType.TWEET_MEDIA_3:
                return TweetItemViewHolder.create(parent, 3, tweetListener);
            case ItemType.TWEET_MEDIA_4:
                return TweetItemViewHolder.create(parent, 4, tweetListener);
            case ItemType.VK_NO_MEDIA:
                return VkItemViewHolder.create(parent, 0, vkListener);
            case ItemType.VK_MEDIA_1:
                return VkItemViewHolder.create(parent, 1, vkListener);
            case ItemType.VK_MEDIA_2:
                return VkItemViewHolder.create(parent, 2, vkListener);
            case ItemType.VK_MEDIA_3:
                return VkItemViewHolder.create(parent, 3, vkListener);
            case ItemType.VK_MEDIA_4:
                return VkItemViewHolder.create(parent, 4, vkListener);
        }
        // Reached only when a view type has no case above.
        throw new AssertionError("unknown type");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below rely on the holder having been created for this same item type, which
        // getItemViewType guarantees.
        final BaseItem item = (BaseItem) items.get(position);
        // Click callbacks are re-attached on each bind. They resolve the item only when clicked,
        // so a recycled holder never reports a stale item.
        switch (item.getItemType()) {
            case ItemType.SOON_MATCH:
                final SoonMatchItem soonMatchItem = (SoonMatchItem) item;
                ((SoonEventItemViewHolder) holder).bind(soonMatchItem.getData(), vh -> notifyItemClick(vh), vh -> notifyItemLongClick(vh));
                break;
            case ItemType.LIVE_MATCH:
                final LiveMatchItem liveMatchItem = (LiveMatchItem) item;
                ((LiveEventItemViewHolder) holder).bind(liveMatchItem.getData(), vh -> notifyItemClick(vh), vh -> notifyItemLongClick(vh));
                break;
            case ItemType.FINISHED_MATCH:
                final FinishedMatchItem finishedMatchItem = (FinishedMatchItem) item;
                ((FinishedEventItemViewHolder) holder).bind(finishedMatchItem.getData(), vh -> notifyItemClick(vh));
                break;
            case ItemType.VIDEO:
                final VideoItem videoNewsItem = (VideoItem) item;
                ((VideoViewHolder) holder).bind(videoNewsItem.getVideo());
                break;
            // The progress row has no data to bind.
            case ItemType.PROGRESS:
                break;
            case ItemType.PHOTOGALLERY:
                final PhotogalleryItem photogalleryItem = (PhotogalleryItem) item;
                ((PhotogalleryViewHolder) holder).bind(photogalleryItem.getPhotogallery());
                break;
            case ItemType.NEWS:
                final NewsItem feedItem = (NewsItem) item;
                ((NewsViewHolder) holder).bind(feedItem.getFeedItem());
                break;
            case ItemType.INSTAGRAM:
                final InstagramItem instagramItem = (InstagramItem) item;
                ((InstagramHolder) holder).bind(instagramItem.getInstagram());
                break;
            // The vote accepted and vote action rows carry no data. Only their click listener is
            // set.
            case ItemType.MASTERCARD_VOTE_ACCEPTED:
                ((MastercardVoteAcceptedItemViewHolder) holder).setListener(vh -> notifyItemClick(vh));
                break;
            case ItemType.MASTERCARD_VOTE_ACTION:
                ((MastercardVoteActionItemViewHolder) holder).setListener(vh -> notifyItemClick(vh));
                break;
            case ItemType.MASTERCARD_VOTE_SOON:
                final MastercardVoteSoonItem mastercardVoteSoonItem = (MastercardVoteSoonItem) item;
                ((MastercardVoteSoonItemViewHolder) holder).bind(mastercardVoteSoonItem.getData(), vh -> notifyItemClick(vh));
                break;
            case ItemType.VOTE_AGITATION:
                ((VoteAgitationViewHolder) holder).bind((VoteAgitationItem) item, vh -> notifyItemClick(vh));
                break;
            case ItemType.TWEET_NO_MEDIA:
            case ItemType.TWEET_MEDIA_1:
            case ItemType.TWEET_MEDIA_2:
            case ItemType.TWEET_MEDIA_3:
            case ItemType.TWEET_MEDIA_4:
                // All five tweet types share one holder class. They differ only in the number of
                // image slots created in onCreateViewHolder.
                final TweetItem tweetItem = (TweetItem) item;
                ((TweetItemViewHolder) holder).bind(tweetItem);
                break;
            case ItemType.VK_NO_MEDIA:
            case ItemType.VK_MEDIA_1:
            case ItemType.VK_MEDIA_2:
            case ItemType.VK_MEDIA_3:
            case ItemType.VK_MEDIA_4:
                final VkItem vkItem = (VkItem) item;
                ((VkItemViewHolder) holder).bind(vkItem);
                break;
            default:
                // Thrown for an item type that has no binding case.
                throw new AssertionFailure();
        }
    }

    /**
     * Shared click path for most rows. It maps the holder back to its current item and skips
     * holders no longer in the adapter (NO_POSITION).
     */
    private void notifyItemClick(RecyclerView.ViewHolder viewHolder) {
        final int position = viewHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            listener.onItemClick((BaseItem) items.get(position));
        }
    }

    /**
     * Long clicks are wired only for upcoming and live match rows, in onBindViewHolder.
     */
    private void notifyItemLongClick(RecyclerView.ViewHolder viewHolder) {
        final int position = viewHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            listener.onItemLongClick((BaseItem) items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the RecyclerView view type, so holders are recycled only among
        // items of the same type.
        return ((BaseItem) items.get(position)).getItemType();
    }

    /**
     * Receives every user action from the feed. The tweet and VK callbacks also pass the tapped
     * media entry.
     */
    public interface ItemActionListener {
        void onItemClick(BaseItem item);

        void onItemLongClick(BaseItem item);

        /**
         * media is the entry of the tweet's media list that matches the tapped slot.
         */
        void onTweetOptionClick(TweetItem tweetItem, TweetItemData.TweetMedia media);

        void onVkOptionClick(VkItem vkItem, VkItemData.VkMedia media);
    }
}
