package ru.vellanix.apps.khl.screens.start.guide;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

/**
 * Pager adapter that keeps removed page holders in a pool per view type and reuses them.
 */
abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Keyed by view type, each entry a pool created on first release of that type.
     */
    private final SparseArray holderPool = new SparseArray();

    @Override
    public final void destroyItem(final ViewGroup parent, final int page, final Object object) {
        PageHolder holder = (PageHolder) object;
        // Remove item's view.
        parent.removeView(holder.view);
        // Return it back to pool.
        int viewType = holder.viewType;
        Pool pool = (Pool) this.holderPool.get(viewType);
        if (pool == null) {
            // Pool capacity comes from getPoolSize, 10 by default; what happens to releases past
            // that depends on SimplePool.
            pool = new SimplePool(getPoolSize(viewType));
            this.holderPool.put(viewType, pool);
        }
        pool.release(holder);
    }

    @Override
    public final int getCount() {
        return getItemCount();
    }

    @Override
    public final Object instantiateItem(final ViewGroup parent, final int page) {
        int viewType = getItemType(page);
        Pool pool = (Pool) this.holderPool.get(viewType);
        // Reuses a pooled holder when one exists; otherwise a new one is created and tagged with
        // its type.
        PageHolder holder = pool != null ? (PageHolder) pool.acquire() : null;
        if (holder == null) {
            holder = createHolder(parent, viewType);
            // The type is set only on new holders; reused ones keep the type they were pooled
            // under.
            holder.viewType = viewType;
        }
        bindItem(holder, page);

        // Add item's view to parent view.
        parent.addView(holder.view);

        return holder;
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        // Matches by view identity, so each holder must own a distinct view.
        return ((PageHolder) object).view == view;
    }

    @Override
    public Parcelable saveState() {
        // Empties the pools before state is saved, so no holder survives a save.
        clearPool();
        return super.saveState();
    }

    /**
     * Returns number of pages.
     */
    protected abstract int getItemCount();

    /**
     * Returns view type for given page index.
     */
    protected abstract int getItemType(int page);

    /**
     * Override to give a view type a different pool capacity.
     */
    protected int getPoolSize(final int viewType) {
        return 10;
    }

    public void clearPool() {
        this.holderPool.clear();
    }

    /**
     * Binds data to page holder object.
     */
    protected abstract void bindItem(PageHolder holder, int page);

    /**
     * Creates page holder object.
     */
    protected abstract PageHolder createHolder(ViewGroup parent, int viewType);

    abstract static class PageHolder extends RecyclerPagerAdapter.ViewHolder {

        final View view;
        /**
         * Set by instantiateItem and read by destroyItem to choose the pool.
         */
        private int viewType;

        PageHolder(final View view) {
            // The older RecyclerPagerAdapter holds pages as its ViewHolder.
            super(view);
            this.view = view;
        }
    }
}
