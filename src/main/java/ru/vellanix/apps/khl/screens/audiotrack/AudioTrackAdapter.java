/*
 * Displays audio track items in a RecyclerView, choosing a noise row or a regular row layout from
 * each item's type. The presenter's items arrive through setItems. Clicks come back from
 * AudioTrackViewHolder through a shared handler, which maps the clicked holder to its current
 * position and reports that item to the OnItemClickListener.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import recyclerview.ViewHolderBoundListener;

final class AudioTrackAdapter extends RecyclerView.Adapter {


    interface OnItemClickListener {
        void onItemClick(AudioTrackItem item);
    }

    /**
     * One handler instance serves every holder; it resolves the position at click time, so a
     * holder that moved after binding still reports the right item.
     */
    private final ViewHolderBoundListener itemClickHandler = new ViewHolderBoundListener() {
        @Override
        public void onViewHolderBound(RecyclerView.ViewHolder vh) {
            int position = vh.getAdapterPosition();
            // NO_POSITION appears while a holder is being removed or before layout catches up with
            // a data change; such clicks are ignored.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(items.get(position));
            }
        }
    };

    private final OnItemClickListener listener;
    private List<AudioTrackItem> items;

    AudioTrackAdapter(OnItemClickListener listener) {
        setHasStableIds(false);
        this.listener = listener;
    }

    public void bindItem(AudioTrackViewHolder holder, int position) {
        holder.bind(items.get(position), itemClickHandler);
    }

    @Override
    public int getItemCount() {
        // items stays null until the first setItems call, so the list shows zero rows rather than
        // throwing.
        return (items == null ? 0 : items.size());
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public AudioTrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 marks the noise track and gives the holder the muted microphone icon.
        return new AudioTrackViewHolder(parent, viewType == 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindItem((AudioTrackViewHolder) vh, position);
    }

    public void unbindItem(AudioTrackViewHolder holder) {
        holder.recycle();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Clears the holder's click listener so a recycled row cannot report a click for an item
        // it no longer shows.
        unbindItem((AudioTrackViewHolder) viewHolder);
    }

    void setItems(List newItems, DiffUtil.DiffResult callback) {
        this.items = newItems;
        // A null diff result means a full refresh; the presenter's start passes null, so the first
        // fill redraws every row.
        if (callback == null) {
            notifyDataSetChanged();
        } else {
            callback.dispatchUpdatesTo(this);
        }
    }
}
