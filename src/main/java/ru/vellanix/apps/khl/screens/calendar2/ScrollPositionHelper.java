/*
 * Swaps the adapter's items while keeping the visible event rows anchored. Before the swap,
 * setItems records each visible event row's stable id and top offset. After it, the first recorded
 * id still present in the new list is scrolled back to the same offset. When none survives, it
 * falls back to a live or soon event, and otherwise to position 1. The record objects are recycled
 * through a small pool.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.util.Pools;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

final class ScrollPositionHelper {

    private final RecyclerView mRecyclerView;
    private final ItemAdapter mAdapter;
    /**
     * Holds at most 10 spare ScrollTarget objects; extra ones released beyond that are dropped for
     * garbage collection.
     */
    private final Pools.Pool<ScrollTarget> mScrollTargetPool = new Pools.SimplePool<>(10);
    private final List<ScrollTarget> mScrollTargetList = new ArrayList<>();
    /**
     * Reused for every child to avoid allocating a Rect per row.
     */
    private final Rect mItemDecorationsRect = new Rect();

    public ScrollPositionHelper(final RecyclerView recyclerView,
                                final ItemAdapter adapter) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
    }

    void setItems(@NonNull final List<Item> items, @Nullable final DiffUtil.DiffResult diffResult) {
        mScrollTargetList.clear();

        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        final int count = layoutManager.getChildCount();
        for (int index = 0; index < count; index++) {
            final View view  = layoutManager.getChildAt(index);
            final RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
            if (holder == null) {
                continue;
            }
            // Holders without an adapter position, such as rows being removed, are skipped.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                continue;
            }
            final int viewType = holder.getItemViewType();
            if (Item.isEventType(viewType)) {
                // Calculate item decorations
                mItemDecorationsRect.setEmpty();
                layoutManager.calculateItemDecorationsForChild(view, mItemDecorationsRect);

                // Subtracting the decoration inset gives the top of the row including its
                // decoration; a view top of 120 with a 10 px top inset records 110.
                final int topMargin = view.getTop() - mItemDecorationsRect.top;
                final ScrollTarget target = obtainScrollTarget(holder.getItemId(), topMargin);
                mScrollTargetList.add(target);
            }
        }

        // Offsets are recorded before this call so they describe what was on screen with the old
        // items.
        mAdapter.setItems(items, diffResult);

        int position = RecyclerView.NO_POSITION;
        int topMargin = 0;
        // Find first event id in the collection
        for (int index = 0; index < mScrollTargetList.size(); index++) {
            final ScrollTarget target = mScrollTargetList.get(index);
            // Only the first surviving target sets the position, but every target is still
            // released back to the pool.
            if (position == RecyclerView.NO_POSITION) {
                final int newPosition = findItemPositionById(items, target.id);
                if (newPosition != RecyclerView.NO_POSITION) {
                    topMargin =target.offset;
                    position = newPosition;
                }
            }
            releaseScrollTarget(target);
        }
        mScrollTargetList.clear();

        // Empty position while first load or all event cells have been deleted.
        if (position == RecyclerView.NO_POSITION) {
            position = findFirstLiveOrSoonPosition(items);
            topMargin = 0;
        }

        // NO_POSITION - no live or soon event in the list or the list is empty
        if (position == RecyclerView.NO_POSITION) {
            // Scroll to calendar start even if list is empty.
            layoutManager.scrollToPositionWithOffset(1, 0);
        } else {
            layoutManager.scrollToPositionWithOffset(position, topMargin);
        }
    }

    private ScrollTarget obtainScrollTarget(final long id, final int offset) {
        ScrollTarget target = mScrollTargetPool.acquire();
        if (target == null) {
            target = new ScrollTarget();
        }
        target.id = id;
        target.offset = offset;
        return target;
    }

    private void releaseScrollTarget(@NonNull final ScrollTarget target) {
        mScrollTargetPool.release(target);
    }

    /**
     * A live event wins at its first occurrence; otherwise the last soon event is kept. For
     * example, [soon, soon, other] gives 1 and [soon, other, live] gives 2.
     */
    private static int findFirstLiveOrSoonPosition(@NonNull final List<Item> items) {
        int position = RecyclerView.NO_POSITION;
        for (int index = 0; index < items.size(); index++) {
            final Item item = items.get(index);
            if (Item.isSoonEventType(item.type)) {
                position = index;
            } else if (Item.isLiveEventType(item.type)) {
                return index;
            }
        }

        return position;
    }

    /**
     * A linear scan that returns the first index with a matching id, or NO_POSITION.
     */
    private static int findItemPositionById(@NonNull final List<Item> items, final long id) {
        for (int index = 0; index < items.size(); index++) {
            final Item item = items.get(index);
            if (item.id == id) {
               return index;
            }
        }

        return RecyclerView.NO_POSITION;
    }

    /**
     * Mutable record of an item id and its top offset, overwritten on every acquire.
     */
    private static final class ScrollTarget {
        long id;
        int offset;
    }
}
