/*
 * Shows a list of Item values in a RecyclerView. getItemViewType reports each item's type ordinal,
 * onCreateViewHolder turns that ordinal back into a video, playlist or progress holder, and
 * onBindViewHolder casts the holder and the item to the matching pair. Clicks from bound holders
 * return through onViewHolderClick, which maps the holder's current position to an item and hands
 * it to the single registered listener.
 */
package ru.vellanix.apps.khl.screens.playlist;

import android.view.ViewGroup;

import androidx.core.util.ObjectsCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleListAdapter;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleViewHolder;

final class ListAdapter extends SimpleListAdapter<Item, SimpleViewHolder> {

    private OnItemClickListener mItemClickListener;

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the ordinal from getItemViewType, so every item type needs a case here;
        // a type without one reaches the default and throws.
        ItemType itemType = ItemType.fromOrdinal(viewType);
        SimpleViewHolder holder;
        switch (itemType) {
            case VIDEO:
                holder = new VideoViewHolder(parent);
                break;
            case PLAYLIST:
                holder = new PlaylistViewHolder(parent);
                break;
            case PROGRESS:
                holder = new SimpleViewHolder(R.layout.feed_progress_item, parent);
                break;
            default:
                throw new Impossibru();
        }
        return holder;
    }

    @Override
    protected void onBindViewHolder(SimpleViewHolder holder, Item item, int position) {
        ItemType itemType = item.getType();
        switch (itemType) {
            // These casts hold only because onCreateViewHolder built the holder for the same item
            // type.
            case VIDEO: {
                ((VideoViewHolder) holder).bind((VideoItem) item, this::onViewHolderClick);
                break;
            }
            case PLAYLIST: {
                ((PlaylistViewHolder) holder).bind((PlaylistItem) item, this::onViewHolderClick);
                break;
            }
            // Progress rows have nothing to bind.
            case PROGRESS:
                break;
            default:
                throw new Impossibru();
        }
    }

    @Override
    public void onViewRecycled(SimpleViewHolder holder) {
        super.onViewRecycled(holder);
        // Only holders that implement Bindable are unbound when their view is recycled.
        if (holder instanceof Bindable) {
            ((Bindable) holder).unbind();
        }
    }

    @Override
    protected boolean areItemsSame(Item item1, Item item2) {
        // Items count as the same entry when their ids match, so ids must be unique across types.
        // PlaylistItemFactory prefixes playlist ids with "-" so a playlist with id 5 ("-5") never
        // matches a video with id 5 ("5").
        return ObjectsCompat.equals(item1.getId(), item2.getId());
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType().getOrdinal();
    }

    private void onViewHolderClick(RecyclerView.ViewHolder holder) {
        // The position is -1 (NO_POSITION) when the holder is not tied to data, and it may be out
        // of range after a list change. The range check guards getItem against both cases.
        int position = holder.getAdapterPosition();
        if (mItemClickListener != null && position > -1 && position < getItemCount()) {
            Item item = getItem(position);
            mItemClickListener.onItemClick(item);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(Item item);
    }
}
