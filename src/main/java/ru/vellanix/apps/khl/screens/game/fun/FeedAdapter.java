/*
 * Adapts a list of FunItem values to a RecyclerView: it picks one holder kind per item and
 * forwards user actions to a single FeedListener. getItemViewType turns each item's type into an
 * int, and FunItemType.fromIndex in onCreateViewHolder turns it back, so the two mappings must
 * stay inverse. Holders get listeners owned by the adapter, never the FeedListener itself, so
 * setListener can swap or clear the listener at any time. Each callback reads the field when it
 * fires and does nothing while it is null. Items are matched by id, with stable ids enabled.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.TweetItemData;
import app.feed.VkItemData;

import java.util.Set;

import recyclerview.BaseDiffAdapter;

import ru.vellanix.apps.khl.screens.feed.list.InstagramHolder;
import ru.vellanix.apps.khl.screens.feed.list.TweetItemViewHolder;
import ru.vellanix.apps.khl.screens.feed.list.VkItemViewHolder;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.HolderListener;

@SuppressWarnings("unused")
final class FeedAdapter extends BaseDiffAdapter<FunItem, RecyclerView.ViewHolder> {

    // Reports the item of every bound holder to the listener
    private final HolderListener viewRecycleCallback = holder -> onItemDisplayed(holder);

    /**
     * Turns the clicked holder back into its TweetItem and picks the tapped media by index. The
     * cast holds because onCreateViewHolder gives this listener only to tweet view types.
     */
    private final TweetItemViewHolder.OnTweetClickListener tweetListener = new TweetItemViewHolder.OnTweetClickListener() {

        @Override
        public void onContentClick(RecyclerView.ViewHolder holder, int imagePosition) {
            // NO_POSITION comes back for a holder no longer tied to an adapter position, so the
            // click is dropped instead of being looked up.
            final int position = holder.getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                final TweetItemData data = ((TweetItem) getItem(position)).getData();
                // imagePosition indexes the tweet's media list; an index past the list's end makes
                // List.get throw.
                TweetItemData.TweetMedia media = data.getMediaItems().get(imagePosition);
                listener.onTweetMediaClicked(data, media);
            }
        }

        @Override
        public void onViewHolderBound(RecyclerView.ViewHolder holder) {
            // Each tweet bind goes through the shared callback, so the FeedListener hears about it
            // through onItemClicked.
            viewRecycleCallback.onHolderSelected(holder);
        }
    };

    /**
     * Works like the tweet listener, but casts to VkItem; only VK view types receive it.
     */
    private final VkItemViewHolder.ContentClickListener vkListener = new VkItemViewHolder.ContentClickListener() {

        @Override
        public void onImageClick(RecyclerView.ViewHolder holder, int imagePosition) {
            final int position = holder.getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                final VkItemData data = ((VkItem) getItem(position)).getData();
                VkItemData.VkMedia media = data.getMediaItems().get(imagePosition);
                listener.onVkMediaClicked(data, media);
            }
        }

        @Override
        public void onViewHolderBound(RecyclerView.ViewHolder holder) {
            viewRecycleCallback.onHolderSelected(holder);
        }
    };

    /**
     * Voting holders call back without a position, so votes go straight to the FeedListener if one
     * is set.
     */
    private final VotingViewHolder.VotingListener votingListener = new VotingViewHolder.VotingListener() {
        @Override
        public void onVoteTeamA() {
            if (listener != null) {
                listener.onVoteTeamA();
            }
        }

        @Override
        public void onVoteTeamB() {
            if (listener != null) {
                listener.onVoteTeamB();
            }
        }
    };

    private FeedListener listener;

    /**
     * Stable ids must be turned on before any observer is registered, or RecyclerView throws; they
     * let holders be matched across updates by getItemId.
     */
    FeedAdapter() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own id, which stable-id matching expects to be unique within the list.
        return getItem(position).getItemId();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType().getPosition();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The media count is part of the view type. For example, a tweet with 3 images arrives as
        // TWEET_MEDIA_3 and its holder is created with count 3.
        FunItemType itemType = FunItemType.fromIndex(viewType);

        switch (itemType) {
            case TWEET_NO_MEDIA:
                return TweetItemViewHolder.create(parent, 0, tweetListener);
            case TWEET_MEDIA_1:
                return TweetItemViewHolder.create(parent, 1, tweetListener);
            case TWEET_MEDIA_2:
                return TweetItemViewHolder.create(parent, 2, tweetListener);
            case TWEET_MEDIA_3:
                return TweetItemViewHolder.create(parent, 3, tweetListener);
            case TWEET_MEDIA_4:
                return TweetItemViewHolder.create(parent, 4, tweetListener);
            case VK_NO_MEDIA:
                return VkItemViewHolder.create(parent, 0, vkListener);
            case VK_MEDIA_1:
                return VkItemViewHolder.create(parent, 1, vkListener);
            case VK_MEDIA_2:
                return VkItemViewHolder.create(parent, 2, vkListener);
            case VK_MEDIA_3:
                return VkItemViewHolder.create(parent, 3, vkListener);
            case VK_MEDIA_4:
                return VkItemViewHolder.create(parent, 4, vkListener);
            case INSTAGRAM:
                // Instagram holders get the shared callback directly instead of a click listener.
                return InstagramHolder.create(parent, viewRecycleCallback);
            case VOTING_RESULT:
                return VotingResultViewHolder.create(parent);
            case VOTING:
                return VotingViewHolder.create(parent, votingListener);
            case PROGRESS:
                return FeedProgressViewHolder.create(parent);
            case CATEGORIES:
                // Category selection changes reach the FeedListener through onCategoriesChanged.
                return TagsViewHolder.create(parent, this::onCategoriesChanged);
            default:
                // Reached only if fromIndex yields a type not listed above.
                throw new AssertionFailure();
        }
    }

    /**
     * Maps a holder back to its item and passes it to onItemClicked. The size check drops a
     * position that lies past the end of the current list.
     */
    private void onItemDisplayed(RecyclerView.ViewHolder holder) {
        final int position = holder.getAbsoluteAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION && position < getItemCount()) {
            final FunItem item = getItem(position);
            listener.onItemClicked(item);
        }
    }

    private void onCategoriesChanged(Set<String> categories) {
        if (listener != null)
            listener.onCategoriesUpdated(categories);
    }

    /**
     * DiffUtil treats two items as the same entry when their ids match.
     */
    @Override
    protected boolean areItemsTheSame(@NonNull FunItem oldItem, @NonNull FunItem newItem) {
        return sameItem(oldItem, newItem);
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, @NonNull FunItem data, int position) {
        bindViewHolder(holder, data, position);
    }

    /**
     * Identity is the id alone, so an item whose type changes, such as a tweet that gains media,
     * still counts as the same entry.
     */
    protected boolean sameItem(@NonNull FunItem oldItem, @NonNull FunItem newItem) {
        return oldItem.getItemId() == newItem.getItemId();
    }

    /**
     * Casts the holder and the item by the item's type. This works because onCreateViewHolder
     * built the holder from that same type.
     */
    protected void bindViewHolder(RecyclerView.ViewHolder holder, FunItem item, int position) {
        final FunItemType itemType = item.getItemType();
        switch (itemType) {
            case TWEET_NO_MEDIA:
            case TWEET_MEDIA_1:
            case TWEET_MEDIA_2:
            case TWEET_MEDIA_3:
            case TWEET_MEDIA_4:
                final TweetItem tweetItem = (TweetItem) item;
                ((TweetItemViewHolder) holder).bindTweet(tweetItem.getData());
                break;
            case VK_NO_MEDIA:
            case VK_MEDIA_1:
            case VK_MEDIA_2:
            case VK_MEDIA_3:
            case VK_MEDIA_4:
                final VkItem vkItem = (VkItem) item;
                ((VkItemViewHolder) holder).bindItem(vkItem.getData());
                break;
            case INSTAGRAM:
                final InstagramItem instagramItem = (InstagramItem) item;
                ((InstagramHolder) holder).bind(instagramItem.getData());
                break;
            case VOTING_RESULT:
                final VotingResultItem votingResultItem = (VotingResultItem) item;
                ((VotingResultViewHolder) holder).bind(votingResultItem);
                break;
            case VOTING:
                final VotingItem votingItem = (VotingItem) item;
                ((VotingViewHolder) holder).bind(votingItem);
                break;
            // The progress holder shows no item data, so there is nothing to bind.
            case PROGRESS:
                break;
            case CATEGORIES:
                final CategoriesItem categoriesItem = (CategoriesItem) item;
                ((TagsViewHolder) holder).bind(categoriesItem);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    /**
     * Passing null stops callbacks, since every forwarding path checks for null first.
     */
    public void setListener(FeedListener listener) {
        this.listener = listener;
    }

    interface FeedListener {
        void onVkMediaClicked(VkItemData data, VkItemData.VkMedia media);

        void onTweetMediaClicked(TweetItemData data, TweetItemData.TweetMedia media);

        void onItemClicked(FunItem item);

        void onVoteTeamA();

        void onVoteTeamB();

        void onCategoriesUpdated(Set<String> categories);
    }
}
