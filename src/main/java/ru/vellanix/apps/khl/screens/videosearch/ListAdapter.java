/*
 * Adapts the filter rows into view holders and forwards a row tap to a single listener as the
 * tapped Item. Rows are treated as the same item when their ids match.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import ru.vellanix.apps.khl.widgets.recyclerview.SimpleListAdapter;

final class ListAdapter extends SimpleListAdapter<Item, ItemViewHolder> {

    /**
     * Null until setItemClickListener is called; taps are ignored until then.
     */
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(@NotNull Item item);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ItemViewHolder holder, @NotNull Item item, int position) {
        // A method reference is passed instead of the Item, so the row is looked up from the
        // holder's position at tap time rather than at bind time.
        holder.bind(item, this::onViewHolderClick);
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        super.onViewRecycled(holder);
        // Called after the superclass so the holder drops its click callback once it leaves the
        // screen.
        holder.unbind();
    }

    @Override
    protected boolean areItemsSame(@NotNull Item first, @NotNull Item second) {
        return ObjectsCompat.equals(first.getId(), second.getId());
    }

    private void onViewHolderClick(RecyclerView.ViewHolder viewHolder) {
        final int position = viewHolder.getAdapterPosition();
        // Skips taps that arrive while the holder has no adapter position (-1) or after the list
        // has shrunk, for example during an update.
        if (mItemClickListener != null && position > -1 && position < getItemCount()) {
            final Item item = getItem(position);
            mItemClickListener.onItemClick(item);
        }
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        mItemClickListener = clickListener;
    }
}
