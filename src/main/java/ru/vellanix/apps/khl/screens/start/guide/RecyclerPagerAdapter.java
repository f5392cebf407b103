/*
 * Lets a ViewPager reuse page holders instead of building a new view for each page.
 * instantiateItem takes a holder from the pool for the position's type or creates one, then binds
 * it and adds its view to the container. destroyItem removes the view and returns the holder to
 * its type's pool, creating a pool sized by getViewHolderCacheSize on the first release. The
 * holder itself serves as the pager's page object.
 */
package ru.vellanix.apps.khl.screens.start.guide;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Этот класс позволяет переиспользовать ViewHolder'ы внутри ViewPager'a.
 */
abstract class RecyclerPagerAdapter extends PagerAdapter {

    /**
     * Pools are keyed by view type. A type's pool exists only after the first holder of that type
     * has been destroyed, so the earliest pages are always freshly created.
     */
    private final SparseArray<Pools.Pool<ViewHolder>> mPools = new SparseArray<>();

    /**
     * Если не хватает кеша, переопределите.
     */
    protected int getViewHolderCacheSize(int viewType) {
        return 10;
    }

    @NonNull
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);

        ViewHolder vh;
        final Pools.Pool<ViewHolder> pool = mPools.get(viewType);
        if (pool != null) {
            vh = pool.acquire();
        } else {
            vh = null;
        }

        if (vh == null) {
            vh = onCreateViewHolder(container, viewType);
            // The type is recorded only on new holders. A reused holder already carries its type,
            // because it came from that type's pool.
            vh.type = viewType;
        }
        onBindViewHolder(vh, position);
        container.addView(vh.itemView);
        // Returning the holder makes it the object that the pager later passes to destroyItem and
        // isViewFromObject.
        return vh;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        final ViewHolder vh = (ViewHolder) object;
        container.removeView(vh.itemView);

        final int viewType = vh.type;
        Pools.Pool<ViewHolder> pool = mPools.get(viewType);
        if (pool == null) {
            pool = new Pools.SimplePool<>(getViewHolderCacheSize(viewType));
            mPools.put(viewType, pool);
        }

        // SimplePool keeps at most the size given at creation. Once it is full, release returns
        // false and the holder is not kept.
        pool.release(vh);
    }

    @Override
    public final boolean isViewFromObject(View view, @NonNull Object object) {
        ViewHolder vh = (ViewHolder) object;
        return vh.itemView == view;
    }

    @Override
    public final int getCount() {
        return getItemCount();
    }

    @Override
    public Parcelable saveState() {
        // сбрасываем кеш, он может оказаться невалидным
        invalidateCache();
        return super.saveState();
    }

    public void invalidateCache() {
        // Clearing drops every pool together with its holders, so later pages are built fresh
        // until the pools fill again.
        mPools.clear();
    }

    protected abstract int getItemViewType(int position);

    protected abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(ViewHolder holder, int position);

    protected abstract int getItemCount();

    abstract static class ViewHolder {

        final View itemView;
        private int type;

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
