/*
 * Base ViewPager adapter that reuses page views: destroyed pages are pushed onto a per-view-type
 * stack, and instantiateItem pops one before asking the subclass to create a new page. Subclasses
 * supply getViewType, createItem and bindItem, and may hook onRecycle. Between saveState and
 * restoreState, destroyed pages are not pooled.
 */
package widget.pager;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.Deque;
import java.util.LinkedList;

import androidx.collection.SparseArrayCompat;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Maps view type to a Deque used as a stack, so the most recently recycled page is reused
     * first.
     */
    private SparseArrayCompat recycled = new SparseArrayCompat();
    private boolean saving = false;

    private RecycledPage takeRecycled(final int viewType) {
        Deque deque = (Deque) recycled.get(viewType);
        if (null != deque && !deque.isEmpty()) {
            return (RecycledPage) deque.pop();
        }
        return null;
    }

    private void recycle(final RecycledPage page) {
        int viewType = page.viewType;
        Deque deque = (Deque) recycled.get(viewType);
        if (null == deque) {
            deque = new LinkedList();
            recycled.put(viewType, deque);
        }
        deque.push(page);
        onRecycle(page);
    }

    protected void onRecycle(final RecycledPage page) {
        // Do nothing by default.
    }

    protected abstract int getViewType(int position);

    protected abstract RecycledPage createItem(ViewGroup container,
                                               int viewType);

    protected abstract void bindItem(RecycledPage page,
                                     int position);

    @Override
    public void destroyItem(final ViewGroup container,
                            final int position,
                            final Object object) {
        final RecycledPage page = (RecycledPage) object;
        container.removeView(page.view);
        // Pages destroyed after saveState are dropped instead of pooled.
        if (!saving) {
            recycle(page);
        }
    }

    @Override
    public int getItemPosition(final Object object) {
        // POSITION_NONE makes ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, which routes each through the pool and bindItem.
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(final View view,
                                          final Object object) {
        return ((RecycledPage) object).view == view;
    }

    @Override
    public void restoreState(final Parcelable state,
                             final ClassLoader loader) {
        this.saving = false;
        super.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        // Clearing the pool releases pooled pages when state is saved.
        this.recycled.clear();
        this.saving = true;
        return super.saveState();
    }

    @Override
    public RecycledPage instantiateItem(final ViewGroup container,
                                        final int position) {
        RecycledPage page;

        int viewType = getViewType(position);
        page = takeRecycled(viewType);
        if (null == page) {
            page = createItem(container, viewType);
            // Recycled pages keep the viewType set when they were created, so only new pages need
            // it.
            page.viewType = viewType;
        }
        // Index 0 puts the page's view first among the container's children, and bindItem runs
        // after the view is attached.
        container.addView(page.view, 0);
        bindItem(page, position);
        return page;
    }
}
