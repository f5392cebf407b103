/*
 * Pager adapter that shows one club info page per Item and picks the holder by the item's
 * ItemType. getItemViewType encodes the type as its ordinal, and onCreateViewHolder decodes it
 * back to build the matching holder. onBindViewHolder casts the item and the holder by that same
 * type, and setItems replaces the list all of them read.
 */
package ru.vellanix.apps.khl.screens.club.info.pager;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.viewpager.RecyclerPagerAdapter;
import ru.vellanix.apps.khl.widgets.viewpager.ViewHolder;

public class ClubInfoAdapter extends RecyclerPagerAdapter<ViewHolder> {

    private final List<Item> mItems = new ArrayList<>();

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ordinal from getItemViewType indexes values(), so both sides agree even if the
        // constants are reordered.
        ItemType type = ItemType.values()[viewType];
        switch (type) {
            case MAIN:  return   new MainViewHolder(parent);
            case ARENA: return new ArenaViewHolder(parent);
            default: throw new Impossibru();
        }
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position) {
        Item item = mItems.get(position);
        switch (item.getType()) {
            case MAIN:
                // The casts hold only while each holder is bound at a position whose type matches
                // the one it was created for.
                MainItem mainItem = (MainItem) item;
                ((MainViewHolder) holder).bind(mainItem);
                break;
            case ARENA:
                ArenaItem arenaItem = (ArenaItem) item;
                ((ArenaViewHolder) holder).bind(arenaItem);
                break;
            default:
                throw new Impossibru();
        }
    }

    @Override
    protected int getItemViewType(int position) {
        Item item = mItems.get(position);
        return item.getType().ordinal();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Copies the items into the adapter's own list; null leaves the pager empty.
     */
    public void setItems(List<Item> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }
}
