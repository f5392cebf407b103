/*
 * ViewPager adapter that shows one PlayerHolder page per PlayerItem. It takes holders from a
 * shared list when one is available and puts destroyed ones back into that list for reuse. Because
 * getItemPosition always returns POSITION_NONE, setItems makes the pager recreate every page. In
 * landscape each page takes half the width, so two pages show at once.
 */
package ru.vellanix.apps.khl.screens.statistics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import ru.vellanix.apps.khl.utils.AndroidUtils;

class PlayersPagerAdapter extends PagerAdapter {
    private final PlayerClickListener clickListener;
    private List<PlayerItem> items;
    private boolean isLandscape;
    /**
     * Shared reuse pool that is package-visible and may be null; when it is null, holders are
     * neither taken from it nor returned to it.
     */
    final List<PlayerHolder> holders;

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        final PlayerHolder viewHolder = (PlayerHolder) object;
        container.removeView(viewHolder.getItemView());
        final List<PlayerHolder> holders = this.holders;
        // The removed holder goes back into the pool only if a pool exists; otherwise it is left
        // for the garbage collector.
        if (holders != null) {
            holders.add(viewHolder);
        }
    }

    @Override
    public int getCount() {
        final List<PlayerItem> items = this.items;
        // With no items set, the count is zero, so the pager requests no pages and instantiateItem
        // never reads the null list.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemPosition(final Object object) {
        // Marks every existing page as stale, so after notifyDataSetChanged each page is destroyed
        // and built again from the new items.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(final int position) {
        // 0.5 makes each page half the viewport width, so two players show side by side.
        return this.isLandscape ? 0.5f : 1.0f;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        PlayerHolder viewHolder = null;
        if (this.holders != null && this.holders.size() > 0) {
            // Takes from the front while destroyItem appends to the end, so the holder returned
            // earliest is reused first.
            viewHolder = this.holders.remove(0);
        }
        if (viewHolder == null) {
            viewHolder = new PlayerHolder(container, this.clickListener);
        }
        container.addView(viewHolder.getItemView(), 0);
        // A reused holder still shows its previous player until this bind replaces the content.
        viewHolder.bind(this.items.get(position));
        return viewHolder;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Compares by reference against the holder's root view, the same view added to the
        // container in instantiateItem.
        return ((PlayerHolder)object).getItemView() == view;
    }

    public void setItems(final List<PlayerItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    PlayersPagerAdapter(final Context context, final List<PlayerHolder> holders, final PlayerClickListener clickListener) {
        // Orientation is read once here; getPageWidth does not check it again later.
        this.isLandscape = AndroidUtils.isLandscape(context);
        this.holders = holders;
        this.clickListener = clickListener;
    }
}
