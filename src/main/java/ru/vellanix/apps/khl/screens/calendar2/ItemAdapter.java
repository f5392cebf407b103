/*
 * Binds a list of Item rows to a RecyclerView. Each row's type code is its view type and its id is
 * its stable id. onCreateViewHolder maps the code to a holder class, and onBindViewHolder picks
 * the payload cast by holder class. Most holder clicks arrive as holders, are resolved by position
 * to the current Item and passed to the Callback; loyalty buttons pass only a position. Until
 * setItems runs, the list is null and the count is 0.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;

final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Callback mCallback;
    /**
     * Held by reference, not copied, and replaced only by setItems.
     */
    private List<Item> mData;

    /**
     * getAdapterPosition returns NO_POSITION while a holder is being removed or an update is
     * pending, and such clicks are dropped rather than indexing into mData.
     */
    private final OnViewHolderClickListener mOnViewHolderClickListener = new OnViewHolderClickListener() {
        @Override
        public void onClick(RecyclerView.ViewHolder vh) {
            int position = vh.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mCallback.onClick(mData.get(position));
            }
        }
    };

    /**
     * Uses the same position check, routed to onSubscriptionClick; only the live and soon holders
     * are given this listener.
     */
    private final OnViewHolderSubscriptionClickListener mOnViewHolderSubscriptionClickListener = new OnViewHolderSubscriptionClickListener() {
        @Override
        public void onSubscriptionClick(RecyclerView.ViewHolder vh) {
            int position = vh.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mCallback.onSubscriptionClick(mData.get(position));
            }
        }
    };

    /**
     * Forwards the position given by the holder unchanged, without looking up an Item.
     */
    private final LoyaltyQuestionViewHolder.ClickListeners mLoyaltyClickListeners = new LoyaltyQuestionViewHolder.ClickListeners() {
        @Override
        public void onPositiveButtonClick(int position) {
            if (mCallback != null) {
                mCallback.onLoyaltyQuestionPositiveButtonClick(position);
            }
        }

        @Override
        public void onNegativeButtonClick(int position) {
            if (mCallback != null) {
                mCallback.onLoyaltyQuestionNegativeButtonClick(position);
            }
        }
    };

    ItemAdapter(Callback callback) {
        // Stable ids require each Item id to be unique in the list, and RecyclerView accepts this
        // call only before any observer is registered, which the constructor guarantees.
        setHasStableIds(true);
        mCallback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the raw Item type code, so onCreateViewHolder receives exactly the Item.TYPE_
        // constants.
        return mData.get(position).type;
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Several codes share holders: soon, live-without-score and finished-without-score all use
        // SoonEventItemViewHolder, and both date codes use DateItemViewHolder with a today flag.
        if (viewType == Item.TYPE_EVENT_LIVE) {
            return new LiveEventItemViewHolder(parent);
        } else if (viewType == Item.TYPE_EVENT_SOON || viewType == Item.TYPE_EVENT_LIVE_NO_SCORE ||
                viewType == Item.TYPE_EVENT_FINISHED_NO_SCORE) {
            return new SoonEventItemViewHolder(parent);
        } else if (viewType == Item.TYPE_EVENT_FINISHED) {
            return new FinishedEventItemViewHolder(parent);
        } else if (viewType == Item.TYPE_PROGRESS) {
            return new ProgressItemViewHolder(parent);
        } else if (viewType == Item.TYPE_DATE) {
            return new DateItemViewHolder(parent, false);
        } else if (viewType == Item.TYPE_DATE_TODAY) {
            return new DateItemViewHolder(parent, true);
        } else if (viewType == Item.TYPE_ERROR) {
            return new ErrorItemViewHolder(parent);
        } else if (viewType == Item.TYPE_MASTERCARD_VOTE_ACCEPTED) {
            return new MastercardVoteAcceptedItemViewHolder(parent);
        } else if (viewType == Item.TYPE_MASTERCARD_VOTE_ACTION) {
            return new MastercardVoteActionItemViewHolder(parent);
        } else if (viewType == Item.TYPE_MASTERCARD_VOTE_SOON) {
            return new MastercardVoteSoonItemViewHolder(parent);
        } else if (viewType == Item.TYPE_LOYALTY_QUESTION) {
            return new LoyaltyQuestionViewHolder(parent);
        }
        // Any other code, such as 0 from a Builder whose type was never set, ends here.
        throw new IllegalStateException("Unexpected view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so the payload must match the holder rather than the code.
        // For example, a TYPE_EVENT_FINISHED_NO_SCORE item gets a SoonEventItemViewHolder and must
        // carry SoonEventItemData, or the cast fails.
        if (holder instanceof LiveEventItemViewHolder) {
            LiveEventItemViewHolder vh = (LiveEventItemViewHolder) holder;
            LiveEventItemData d = (LiveEventItemData) mData.get(position).data;
            vh.bind(d, mOnViewHolderClickListener, mOnViewHolderSubscriptionClickListener);
        } else if (holder instanceof DateItemViewHolder) {
            DateItemViewHolder vh = (DateItemViewHolder) holder;
            DateItemData d = (DateItemData) mData.get(position).data;
            vh.bind(d);
        } else if (holder instanceof SoonEventItemViewHolder) {
            SoonEventItemViewHolder vh = (SoonEventItemViewHolder) holder;
            SoonEventItemData d = (SoonEventItemData) mData.get(position).data;
            vh.bind(d, mOnViewHolderClickListener, mOnViewHolderSubscriptionClickListener);
        } else if (holder instanceof FinishedEventItemViewHolder) {
            FinishedEventItemViewHolder vh = (FinishedEventItemViewHolder) holder;
            FinishedEventItemData d = (FinishedEventItemData) mData.get(position).data;
            vh.bind(d, mOnViewHolderClickListener);
        } else if (holder instanceof ErrorItemViewHolder) {
            ErrorItemViewHolder vh = (ErrorItemViewHolder) holder;
            ErrorItemData d = (ErrorItemData) mData.get(position).data;
            vh.bind(d, mOnViewHolderClickListener);
        } else if (holder instanceof MastercardVoteAcceptedItemViewHolder) {
            MastercardVoteAcceptedItemViewHolder vh = (MastercardVoteAcceptedItemViewHolder) holder;
            // The accepted and action mastercard holders bind only the click listener; their item
            // payload is never read.
            vh.bind(mOnViewHolderClickListener);
        } else if (holder instanceof MastercardVoteActionItemViewHolder) {
            MastercardVoteActionItemViewHolder vh = (MastercardVoteActionItemViewHolder) holder;
            vh.bind(mOnViewHolderClickListener);
        } else if (holder instanceof MastercardVoteSoonItemViewHolder) {
            MastercardVoteSoonItemViewHolder vh = (MastercardVoteSoonItemViewHolder) holder;
            MastercardVoteSoonItemData d = (MastercardVoteSoonItemData) mData.get(position).data;
            vh.bind(d, mOnViewHolderClickListener);
        } else if (holder instanceof LoyaltyQuestionViewHolder) {
            LoyaltyQuestionViewHolder vh = (LoyaltyQuestionViewHolder) holder;
            LoyaltyItemData data = (LoyaltyItemData) mData.get(position).data;
            vh.bind(data, mLoyaltyClickListeners);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only holders implementing Bindable release anything when recycled.
        if (holder instanceof Bindable) {
            ((Bindable) holder).unbind();
        }
    }

    @Override
    public int getItemCount() {
        // Null before the first setItems call, which counts as empty.
        return mData == null ? 0 : mData.size();
    }

    void setItems(List<Item> items, @Nullable DiffUtil.DiffResult diffResult) {
        // The list is swapped before notifying, so any binding triggered by the notification reads
        // the new rows.
        mData = items;
        if (diffResult == null) {
            notifyDataSetChanged();
        } else {
            // The DiffResult must have been computed from the previous list to these items, or the
            // dispatched inserts, moves and changes won't line up with mData.
            diffResult.dispatchUpdatesTo(this);
        }
    }

    /**
     * Item clicks deliver the resolved Item, while loyalty button clicks deliver only the adapter
     * position.
     */
    interface Callback {
        void onClick(Item item);
        void onSubscriptionClick(Item item);
        void onLoyaltyQuestionNegativeButtonClick(int position);
        void onLoyaltyQuestionPositiveButtonClick(int position);
    }
}
