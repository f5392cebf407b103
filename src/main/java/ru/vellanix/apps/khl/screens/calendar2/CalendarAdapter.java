/*
 * RecyclerView adapter for the calendar list, keyed by each CalendarItem's integer type. The type
 * picks the view holder class in onCreateViewHolder, and onBindViewHolder then feeds the item's
 * data to that holder. Three internal listeners are passed to the holders when they are bound. At
 * click time they look up the holder's current adapter position and forward the matching
 * CalendarItem, or the vote option, to the CalendarItemListener given to the constructor.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import recyclerview.ViewHolderBoundListener;
import recycling.Recyclable;

final class CalendarAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until the first setItems call; positional lookups assume setItems has already
     * run.
     */
    private List<CalendarItem> items;
    private final CalendarItemListener listener;

    CalendarAdapter(final CalendarItemListener listener) {
        // Stable ids mean each CalendarItem.id must identify the same item across updates, because
        // RecyclerView and the scroll restorer match views by that id.
        setHasStableIds(true);
        this.listener = listener;
    }

    /**
     * The list is swapped in before any notification goes out, so the change callbacks read the
     * new items. A null diff falls back to a full refresh; a diff that was computed against a
     * different old list would send wrong move and change events.
     */
    void setItems(final List<CalendarItem> items, final DiffUtil.DiffResult updateCallback) {
        this.items = items;
        if (updateCallback == null) {
            notifyDataSetChanged();
        } else {
            updateCallback.dispatchUpdatesTo(this);
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero while no list has been set yet, so an empty list is shown instead of
        // failing on a null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LiveEventItemViewHolder) {
            ((LiveEventItemViewHolder) holder).bind((LiveEventItemData) items.get(position).data, itemListener, clickListener);
        } else if (holder instanceof DateItemViewHolder) {
            ((DateItemViewHolder) holder).bind((DateItemData) items.get(position).data);
        } else if (holder instanceof SoonEventItemViewHolder) {
            ((SoonEventItemViewHolder) holder).bind((SoonEventItemData) items.get(position).data, itemListener, clickListener);
        } else if (holder instanceof FinishedEventItemViewHolder) {
            ((FinishedEventItemViewHolder) holder).bind((FinishedEventItemData) items.get(position).data, itemListener);
        } else if (holder instanceof ErrorItemViewHolder) {
            ((ErrorItemViewHolder) holder).bind((ErrorItemData) items.get(position).data, itemListener);
        } else if (holder instanceof MastercardVoteAcceptedItemViewHolder) {
            ((MastercardVoteAcceptedItemViewHolder) holder).setListener(itemListener);
        } else if (holder instanceof MastercardVoteActionItemViewHolder) {
            ((MastercardVoteActionItemViewHolder) holder).setListener(itemListener);
        } else if (holder instanceof MastercardVoteSoonItemViewHolder) {
            ((MastercardVoteSoonItemViewHolder) holder).bind((MastercardVoteSoonItemData) items.get(position).data, itemListener);
        } else if (holder instanceof LoyaltyQuestionViewHolder) {
            ((LoyaltyQuestionViewHolder) holder).bind((LoyaltyItemData) items.get(position).data, voteListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int type) {
        // Several types share one holder class: 2, 3 and 5 all use SoonEventItemViewHolder, and 7
        // and 8 both use DateItemViewHolder, differing only in its boolean flag.
        if (type == 1) {
            return new LiveEventItemViewHolder(parent);
        } else if (type == 2 || type == 3 || type == 5) {
            return new SoonEventItemViewHolder(parent);
        } else if (type == 4) {
            return new FinishedEventItemViewHolder(parent);
        } else if (type == 6) {
            return new ProgressItemViewHolder(parent);
        } else if (type == 7) {
            return new DateItemViewHolder(parent, false);
        } else if (type == 8) {
            return new DateItemViewHolder(parent, true);
        } else if (type == 9) {
            return new ErrorItemViewHolder(parent);
        } else if (type == 10) {
            return new MastercardVoteAcceptedItemViewHolder(parent);
        } else if (type == 11) {
            return new MastercardVoteActionItemViewHolder(parent);
        } else if (type == 12) {
            return new MastercardVoteSoonItemViewHolder(parent);
        } else if (type == 13) {
            return new LoyaltyQuestionViewHolder(parent);
        }
        // Any type outside 1 to 13 fails fast here, so a new item type needs its holder case added
        // above.
        throw new IllegalStateException("Unexpected view type " + type);
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        // Only holders that implement Recyclable get released when they leave the screen.
        if (holder instanceof Recyclable) {
            ((Recyclable) holder).recycle();
        }
    }

    /**
     * Forwards to the long-click callback. The position is read when the event fires rather than
     * at bind time, because items may have moved since binding.
     */
    private final ViewHolderBoundListener itemListener = new ViewHolderBoundListener() {
        @Override
        public void onViewHolderBound(final RecyclerView.ViewHolder viewHolder) {
            final int position = viewHolder.getAdapterPosition();
            // NO_POSITION shows up while the holder is being removed or a layout is still pending;
            // such events are dropped.
            if (position != RecyclerView.NO_POSITION) {
                CalendarAdapter.this.listener.onItemLongClick(CalendarAdapter.this.items.get(position));
            }
        }
    };

    private final ItemClickListener clickListener = new ItemClickListener() {
        @Override
        public void onItemClick(final RecyclerView.ViewHolder viewHolder) {
            final int position = viewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                CalendarAdapter.this.listener.onItemClick(CalendarAdapter.this.items.get(position));
            }
        }
    };

    /**
     * Both answer callbacks skip dispatch when no listener was supplied. They pass the index given
     * by the holder straight through, without looking up an item.
     */
    private final LoyaltyQuestionViewHolder.QuestionAnswerListener voteListener = new LoyaltyQuestionViewHolder.QuestionAnswerListener() {
        @Override
        public void onPositiveAnswer(int optionPosition) {
            if (listener != null) {
                listener.onVoteAccepted(optionPosition);
            }
        }

        @Override
        public void onNegativeAnswer(int adapterPosition) {
            if (listener != null) {
                listener.onVoteAction(adapterPosition);
            }
        }
    };

    /**
     * Callbacks the screen implements to react to taps, long presses and the loyalty question
     * answers.
     */
    interface CalendarItemListener {

        void onItemClick(final CalendarItem item);

        void onItemLongClick(final CalendarItem item);

        void onVoteAccepted(final int optionPosition);

        void onVoteAction(final int adapterPosition);
    }
}
