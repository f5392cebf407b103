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
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.mirerix.khl.R;

/**
 * Holds mixed feed items; each item's getItemType value is its view type, and onCreateViewHolder
 * and onBindViewHolder have to handle the same set of values.
 */
public class FeedAdapter extends RecyclerView.Adapter {

    private final List items = new ArrayList<>();
    private final ItemActionListener listener;
    private final TweetItemViewHolder.OnTweetClickListener tweetListener = new TweetItemViewHolder.OnTweetClickListener() {
        @Override
        public void onContentClick(RecyclerView.ViewHolder viewHolder, final int slotIndex) {
            // The position can be stale or missing while the list is updating, so clicks with no
            // position are dropped.
            final int position = viewHolder.getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                final TweetItem tweetItem = (TweetItem) items.get(position);
                // slotIndex is below four and below the media count, because only slots with media
                // are visible and clickable.
                listener.onTweetOptionClick(tweetItem, tweetItem.getData().getMediaItems().get(slotIndex));
            }
        }

        @Override
        public void onViewHolderBound(RecyclerView.ViewHolder viewHolder) {
            notifyItemClick(viewHolder);
        }
    };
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

            public boolean areSameItem(final BaseItem oldItem, final BaseItem newItem) {
                return AndroidUtils.equalsNullSafe(oldItem.getItemId(), newItem.getItemId());
            }
        });
    }

    public FeedAdapter(final ItemActionListener listener) {
        this.listener = listener;
    }

    public void setItems(final List items) {
        // The diff has to be computed against the old items before the list is cleared and
        // refilled.
        final DiffUtil.DiffResult result = calculateDiff(this.items, items);
        this.items.clear();
        // A null list is treated as empty and removes every row.
        if (items != null) {
            this.items.addAll(items);
        }
        result.dispatchUpdatesTo(this);
    }

    public BaseItem getItem(int position) {
        // Returns null for an out-of-range position instead of throwing.
        if (position > -1 && position < items.size()) {
            return (BaseItem) items.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new SoonEventItemViewHolder(parent);
            case 1:
                return new LiveEventItemViewHolder(parent);
            case 2:
                return new FinishedEventItemViewHolder(parent);
            case 7:
                return new PhotogalleryViewHolder(inflater.inflate(R.layout.feed_photogallery, parent, false), vh -> notifyItemClick(vh));
            case 6:
                return ProgressViewHolder.create(parent);
            case 8:
                return VideoViewHolder.create(parent, vh -> notifyItemClick(vh));
            case 9:
                return NewsViewHolder.create(parent, vh -> notifyItemClick(vh));
            case 20:
                return InstagramHolder.create(parent, vh -> notifyItemClick(vh));
            case 3:
                return new MastercardVoteAcceptedItemViewHolder(parent);
            case 4:
                return new MastercardVoteActionItemViewHolder(parent);
            case 5:
                return new MastercardVoteSoonItemViewHolder(parent);
            case 21:
                return new VoteAgitationViewHolder(parent);
            // Types 10 to 14 and 15 to 19 each give 0 to 4 image slots; for example, type 17 is a
            // VK post with two images.
            case 10:
                return TweetItemViewHolder.create(parent, 0, tweetListener);
            case 11:
                return TweetItemViewHolder.create(parent, 1, tweetListener);
            case 12:
                return TweetItemViewHolder.create(parent, 2, tweetListener);
            case 13:
                return TweetItemViewHolder.create(parent, 3, tweetListener);
            case 14:
                return TweetItemViewHolder.create(parent, 4, tweetListener);
            case 15:
                return VkItemViewHolder.create(parent, 0, vkListener);
            case 16:
                return VkItemViewHolder.create(parent, 1, vkListener);
            case 17:
                return VkItemViewHolder.create(parent, 2, vkListener);
            case 18:
                return VkItemViewHolder.create(parent, 3, vkListener);
            case 19:
                return VkItemViewHolder.create(parent, 4, vkListener);
        }
        // Any view type not listed here is an error; the switch in onBindViewHolder must match it.
        throw new AssertionError("unknown type");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BaseItem item = (BaseItem) items.get(position);
        switch (item.getItemType()) {
            case 0:
                // These casts assume the holder was made for this same type, which holds because
                // getItemViewType returns getItemType.
                final SoonMatchItem soonMatchItem = (SoonMatchItem) item;
                ((SoonEventItemViewHolder) holder).bind(soonMatchItem.getData(), vh -> notifyItemClick(vh), vh -> notifyItemLongClick(vh));
                break;
            case 1:
                final LiveMatchItem liveMatchItem = (LiveMatchItem) item;
                ((LiveEventItemViewHolder) holder).bind(liveMatchItem.getData(), vh -> notifyItemClick(vh), vh -> notifyItemLongClick(vh));
                break;
            case 2:
                final FinishedMatchItem finishedMatchItem = (FinishedMatchItem) item;
                ((FinishedEventItemViewHolder) holder).bind(finishedMatchItem.getData(), vh -> notifyItemClick(vh));
                break;
            case 8:
                final VideoItem videoNewsItem = (VideoItem) item;
                ((VideoViewHolder) holder).bind(videoNewsItem.getVideo());
                break;
            // The progress row has no data to bind.
            case 6:
                break;
            case 7:
                final PhotogalleryItem photogalleryItem = (PhotogalleryItem) item;
                ((PhotogalleryViewHolder) holder).bind(photogalleryItem.getPhotogallery());
                break;
            case 9:
                final NewsItem feedItem = (NewsItem) item;
                ((NewsViewHolder) holder).bind(feedItem.getFeedItem());
                break;
            case 20:
                final InstagramItem instagramItem = (InstagramItem) item;
                ((InstagramHolder) holder).bind(instagramItem.getInstagram());
                break;
            case 3:
                ((MastercardVoteAcceptedItemViewHolder) holder).setListener(vh -> notifyItemClick(vh));
                break;
            case 4:
                ((MastercardVoteActionItemViewHolder) holder).setListener(vh -> notifyItemClick(vh));
                break;
            case 5:
                final MastercardVoteSoonItem mastercardVoteSoonItem = (MastercardVoteSoonItem) item;
                ((MastercardVoteSoonItemViewHolder) holder).bind(mastercardVoteSoonItem.getData(), vh -> notifyItemClick(vh));
                break;
            case 21:
                ((VoteAgitationViewHolder) holder).bind((VoteAgitationItem) item, vh -> notifyItemClick(vh));
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                final TweetItem tweetItem = (TweetItem) item;
                ((TweetItemViewHolder) holder).bind(tweetItem);
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                final VkItem vkItem = (VkItem) item;
                ((VkItemViewHolder) holder).bind(vkItem);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    private void notifyItemClick(RecyclerView.ViewHolder viewHolder) {
        // The click is dropped when the holder has no adapter position, for example while it is
        // being removed.
        final int position = viewHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            listener.onItemClick((BaseItem) items.get(position));
        }
    }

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
        return ((BaseItem) items.get(position)).getItemType();
    }

    public interface ItemActionListener {
        void onItemClick(BaseItem item);

        void onItemLongClick(BaseItem item);

        void onTweetOptionClick(TweetItem tweetItem, TweetItemData.TweetMedia media);

        void onVkOptionClick(VkItem vkItem, VkItemData.VkMedia media);
    }
}
