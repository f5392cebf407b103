/*
 * Supplies ViewPager pages through view holders and reuses detached holders instead of creating
 * new ones. Pages are keyed by their holder object: instantiateItem takes a pooled holder of the
 * position's view type or creates one, attaches and binds it, and destroyItem detaches it and
 * pushes it back onto the per-type pool. Saving state empties the pool and stops recycling until
 * state is restored.
 */
package ru.vellanix.apps.khl.widgets.viewpager;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.Deque;
import java.util.LinkedList;

public abstract class RecyclerPagerAdapter<VH extends ViewHolder> extends PagerAdapter {
    /**
     * Holders by view type, each as a stack: pushing A then B for one type makes the next lookup
     * for that type pop B.
     */
    private SparseArrayCompat<Deque<VH>> mPool = new SparseArrayCompat<>();
    private boolean mIsStateSaved = false;

    @Override
    public Parcelable saveState() {
        // Discards pooled holders and blocks recycling, so holders destroyed after a save are
        // dropped rather than kept.
        mPool.clear();
        mIsStateSaved = true;
        return super.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        mIsStateSaved = false;
        super.restoreState(state, loader);
    }

    @NonNull
    @Override
    public VH instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        VH holder = getRecycled(viewType);
        if (holder == null) {
            holder = onCreateViewHolder(container, viewType);
            holder.type = viewType;
        }
        container.addView(holder.view, 0);
        onBindViewHolder(holder, position);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object item) {
        ViewHolder holder = (ViewHolder) item;
        container.removeView(holder.view);

        if (!mIsStateSaved)
            //noinspection unchecked
            recycle((VH) holder);
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object item) {
        return ((ViewHolder) item).view == view;
    }

    protected abstract VH onCreateViewHolder(ViewGroup container, int viewType);
    protected abstract void onBindViewHolder(VH holder, int position);
    protected abstract int getItemViewType(int position);

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager every existing item is gone, so a data-set change destroys
        // and recreates all pages, passing them through the pool.
        return POSITION_NONE;
    }

    @SuppressWarnings("unused")
    protected void onViewRecycled(VH holder) {
    }

    private VH getRecycled(int type) {
        Deque<VH> recycled = mPool.get(type);
        VH viewHolder = null;
        if (recycled != null && !recycled.isEmpty())
            viewHolder = recycled.pop();
        return viewHolder;
    }

    private void recycle(VH holder) {
        int type = holder.type;
        Deque<VH> recycled = mPool.get(type);
        if (recycled == null) {
            recycled = new LinkedList<>();
            mPool.put(type, recycled);
        }
        recycled.push(holder);
        onViewRecycled(holder);
    }
}
