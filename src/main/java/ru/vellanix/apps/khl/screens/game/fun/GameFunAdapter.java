/*
 * Turns a list of Item objects into RecyclerView rows for the game's social screen: tweets, VK
 * posts, Instagram posts, voting or voting results, a category picker and a loading row. Each
 * item's ItemType ordinal is used as the view type. onCreateViewHolder maps that int back to a
 * holder, and onBindViewHolder casts the item to the matching subclass. Clicks inside holders come
 * back through private callback fields. These look up the item by adapter position and forward it
 * to the single ItemClickListener set by setItemClickListener; while no listener is set, the
 * clicks are dropped.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import ru.vellanix.apps.khl.screens.feed.entities.TweetItemData;
import ru.vellanix.apps.khl.screens.feed.entities.VkItemData;
import ru.vellanix.apps.khl.screens.feed.list.InstagramHolder;
import ru.vellanix.apps.khl.screens.feed.list.TweetItemViewHolder;
import ru.vellanix.apps.khl.screens.feed.list.VkItemViewHolder;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleListAdapter;

/**
 * Item identity for diffing and for stable ids is the item's id, so ids must be unique across the
 * whole list.
 */
final class GameFunAdapter extends SimpleListAdapter<Item, RecyclerView.ViewHolder> {

    /**
     * Receives every user action on rows; all events arrive through the one listener instance held
     * in mItemClickListener.
     */
    interface ItemClickListener {
        void onItemClick(Item item);
        void onCategoriesSelectionChanged(Set<String> selectedCategories);
        void onTweetContentClick(TweetItemData item, TweetItemData.MediaItem content);
        void onVkContentClick(VkItemData item, VkItemData.MediaItem content);
        void onVoteForTeamA();
        void onVoteForTeamB();
    }

    /**
     * May stay null; every forwarding path checks it first, so clicks before setItemClickListener
     * are ignored.
     */
    private ItemClickListener mItemClickListener;

    GameFunAdapter() {
        // Stable ids come from getItemId, so RecyclerView can keep row state and animate by item
        // id instead of by position.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the ordinal produced by getItemViewType, so TWEET_MEDIA_2 arrives as 6
        // and becomes a tweet holder built for 2 media slots.
        ItemType itemType = ItemType.fromInt(viewType);
        switch (itemType) {
            case TWEET_NO_MEDIA:
                // The int argument is the number of media slots the layout is built with, 0 for
                // the NO_MEDIA types up to 4.
                return TweetItemViewHolder.create(parent, 0, mTweetItemViewHolderCallback);

            case TWEET_MEDIA_1:
                return TweetItemViewHolder.create(parent, 1, mTweetItemViewHolderCallback);

            case TWEET_MEDIA_2:
                return TweetItemViewHolder.create(parent, 2, mTweetItemViewHolderCallback);

            case TWEET_MEDIA_3:
                return TweetItemViewHolder.create(parent, 3, mTweetItemViewHolderCallback);

            case TWEET_MEDIA_4:
                return TweetItemViewHolder.create(parent, 4, mTweetItemViewHolderCallback);

            case VK_NO_MEDIA:
                return VkItemViewHolder.create(parent, 0, mVkItemViewHolderCallback);

            case VK_MEDIA_1:
                return VkItemViewHolder.create(parent, 1, mVkItemViewHolderCallback);

            case VK_MEDIA_2:
                return VkItemViewHolder.create(parent, 2, mVkItemViewHolderCallback);

            case VK_MEDIA_3:
                return VkItemViewHolder.create(parent, 3, mVkItemViewHolderCallback);

            case VK_MEDIA_4:
                return VkItemViewHolder.create(parent, 4, mVkItemViewHolderCallback);

            case INSTAGRAM:
                return InstagramHolder.create(parent, mOnHolderItemClickListener);

            case VOTING_RESULT:
                return VotingResultViewHolder.create(parent);

            case VOTING:
                return VotingViewHolder.create(parent, mVoteClickListener);

            case PROGRESS:
                return ProgressViewHolder.create(parent);

            case CATEGORIES:
                // Category changes go through the private method so the listener can still be set
                // or replaced after this holder is created.
                return CategoriesViewHolder.create(parent, this::onCategoriesSelectionChanged);

            default:
                // Reached only for a type no case handles.
                throw new Impossibru();
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, Item item, int position) {
        // The switch reads the type from the item, so the cast below must agree with the subclass
        // ItemFactory created for that type.
        ItemType type = item.getType();
        switch (type) {
            case TWEET_NO_MEDIA:
            case TWEET_MEDIA_1:
            case TWEET_MEDIA_2:
            case TWEET_MEDIA_3:
            case TWEET_MEDIA_4:
                // All five tweet types share one holder class; the media count was fixed when the
                // holder was created.
                TweetItem tweetItem = (TweetItem) item;
                ((TweetItemViewHolder) viewHolder).bind(tweetItem.getData());
                break;

            case VK_NO_MEDIA:
            case VK_MEDIA_1:
            case VK_MEDIA_2:
            case VK_MEDIA_3:
            case VK_MEDIA_4:
                VkItem vkItem = (VkItem) item;
                ((VkItemViewHolder) viewHolder).bind(vkItem.getData());
                break;

            case INSTAGRAM:
                InstagramItem instagramItem = (InstagramItem) item;
                ((InstagramHolder) viewHolder).bind(instagramItem.getData());
                break;

            case VOTING_RESULT:
                VotingResultItem votingResultItem = (VotingResultItem) item;
                ((VotingResultViewHolder) viewHolder).bind(votingResultItem);
                break;

            case VOTING:
                VotingItem votingItem = (VotingItem) item;
                ((VotingViewHolder) viewHolder).bind(votingItem);
                break;
            // The loading row has no data, so nothing is bound.
            case PROGRESS:
                break;
            case CATEGORIES:
                CategoriesItem categoriesItem = (CategoriesItem) item;
                ((CategoriesViewHolder) viewHolder).bind(categoriesItem);
                break;
            default:
                throw new Impossibru();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids from ItemFactory are source feed ids for posts and fixed values near Long.MIN_VALUE
        // for the special rows.
        return getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType().toInt();
    }

    @Override
    protected boolean areItemsSame(Item a, Item b) {
        // Only ids are compared; whether contents changed is left to the base adapter.
        return a.getId() == b.getId();
    }

    private void onCategoriesSelectionChanged(Set<String> categories){
        // Reads the field once, so the null check and the call use the same listener.
        ItemClickListener listener = mItemClickListener;
        if (listener != null){
            listener.onCategoriesSelectionChanged(categories);
        }
    }
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Initialized before the constructor body runs, so it is already set when onCreateViewHolder
     * passes it to tweet holders.
     */
    private final TweetItemViewHolder.Callback mTweetItemViewHolderCallback = new TweetItemViewHolder.Callback() {
        @Override
        public void onContentClick(RecyclerView.ViewHolder viewHolder, int contentIndex) {
            // NO_POSITION means the holder is being removed or not yet laid out, so a click then
            // is ignored.
            int position = viewHolder.getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION || mItemClickListener == null) {
                return;
            }
            Item item = getItem(position);
            TweetItemData tweet = ((TweetItem) item).getData();
            // contentIndex indexes the tweet's media list; for example, tapping the second image
            // of a TWEET_MEDIA_2 row passes index 1.
            TweetItemData.MediaItem content = tweet.getMediaItems().get(contentIndex);
            mItemClickListener.onTweetContentClick(tweet, content);
        }

        @Override
        public void onClick(RecyclerView.ViewHolder viewHolder) {
            // A plain tap on the post body goes through the same item-click path as Instagram
            // rows.
            mOnHolderItemClickListener.onHolderItemClick(viewHolder);
        }
    };

    private final VkItemViewHolder.Callback mVkItemViewHolderCallback = new VkItemViewHolder.Callback() {
        @Override
        public void onContentClick(RecyclerView.ViewHolder viewHolder, int contentIndex) {
            int position = viewHolder.getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION || mItemClickListener == null) {
                return;
            }
            Item item = getItem(position);
            VkItemData vk = ((VkItem) item).getData();
            VkItemData.MediaItem content = vk.getMediaItems().get(contentIndex);
            mItemClickListener.onVkContentClick(vk, content);
        }

        @Override
        public void onClick(RecyclerView.ViewHolder viewHolder) {
            mOnHolderItemClickListener.onHolderItemClick(viewHolder);
        }
    };

    /**
     * Used by tweet, VK and Instagram rows. It forwards the Item at the holder's current position
     * rather than the one it was first bound to.
     */
    private final OnHolderItemClicklistener mOnHolderItemClickListener = holder -> {
        int pos = holder.getAbsoluteAdapterPosition();
        // The extra bound check skips clicks whose position is beyond the current item count.
        if (mItemClickListener != null && pos != RecyclerView.NO_POSITION && pos < getItemCount()) {
            Item item = getItem(pos);
            mItemClickListener.onItemClick(item);
        }
    };

    /**
     * Vote buttons carry no item data, so only the chosen side is forwarded.
     */
    private final VotingViewHolder.VoteClickListener mVoteClickListener = new VotingViewHolder.VoteClickListener() {

        @Override
        public void onVoteForTeamA() {
            if (mItemClickListener != null) {
                mItemClickListener.onVoteForTeamA();
            }
        }

        @Override
        public void onVoteForTeamB() {
            if (mItemClickListener != null) {
                mItemClickListener.onVoteForTeamB();
            }
        }
    };

}
