/*
 * Keeps the calendar list's scroll position steady when a new item list is applied. Before the
 * adapter is updated, it records the id and top offset of each visible live row. After the update,
 * it scrolls so the first recorded row that still exists sits at the same offset. If none
 * survives, it falls back to the first soon or date row, and otherwise to position 1. Anchor
 * objects are pooled and returned after every restore, so repeated updates reuse them instead of
 * allocating new ones.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

final class ScrollPositionRestorer {

    private final RecyclerView recyclerView;
    private final CalendarAdapter adapter;
    /**
     * A SimplePool holding up to 10 spare anchors; anchors released beyond that are simply not
     * kept.
     */
    private final androidx.core.util.Pools.Pool pool = new Pools.SimplePool(10);
    private final List<ScrollAnchor> anchors = new ArrayList<>();
    private final Rect tmpRect = new Rect();

    /**
     * Returns the index of the first soon row (type 1 or 2). Failing that, it returns the last
     * date row (type 3) seen before it. For types [7, 3, 4, 3, 2] it returns 4; for [3, 4, 3, 4]
     * it returns 2; with neither it returns NO_POSITION.
     */
    private static int findFirstHeaderPosition(@NonNull final List<CalendarItem> items) {
        int dateItemPosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < items.size(); i++) {
            final CalendarItem item = items.get(i);
            if (CalendarItem.isDateType(item.type)) {
                dateItemPosition = i;
            } else if (CalendarItem.isSoonType(item.type)) {
                // Return soon position if has it
                return i;
            }
        }
        // Return date position if has it
        return dateItemPosition;
    }

    /**
     * Linear scan by stable id; the first match wins.
     */
    private static int indexOfId(@NonNull final List<CalendarItem> items, final long id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Reuses a pooled anchor when one is available and overwrites both fields, so no stale values
     * carry over.
     */
    private ScrollAnchor obtainAnchor(final long id, final int offset) {
        ScrollAnchor anchor = (ScrollAnchor) pool.acquire();
        if (anchor == null) {
            anchor = new ScrollAnchor();
        }
        anchor.itemId = id;
        anchor.offset = offset;
        return anchor;
    }

    private void recycleAnchor(@NonNull final ScrollAnchor target) {
        pool.release(target);
    }

    /**
     * Anchors must be captured before setItems, because afterwards the attached children may
     * already be rebound to the new list. The layout manager must be a LinearLayoutManager.
     */
    void restore(@NonNull List<CalendarItem> items, DiffUtil.DiffResult callback) {
        // First save all anchors
        anchors.clear();
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        for (int i = 0, size = layoutManager.getChildCount(); i < size; i++) {
            final View child = layoutManager.getChildAt(i);
            final RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
            // Children that are being removed have no adapter position and cannot be matched
            // later, so they are skipped.
            if (viewHolder == null || viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                continue;
            }
            final int itemViewType = viewHolder.getItemViewType();
            if (!CalendarItem.isLiveType(itemViewType)) {
                // Save anchors only for live items
                continue;
            }
            // Clear temp rectangle
            tmpRect.setEmpty();

            // Calculate item top margin
            layoutManager.getDecoratedBoundsWithMargins(child, tmpRect);

            // Decorated bounds include margins and decoration insets. For example, a row whose
            // decorated top is at 40 with padding 16 keeps an offset of 24, and a partly
            // scrolled-off row gets a negative offset.
            final int viewLayoutCalcTop = tmpRect.top;
            // The top of the decorated bounds below the top padding, giving the offset to restore.
            final int itemTopMargin = viewLayoutCalcTop - layoutManager.getPaddingTop();
            anchors.add(obtainAnchor(viewHolder.getItemId(), itemTopMargin));
        }
        // Apply new items to adapter
        adapter.setItems(items, callback);
        // Trying to find first valid item (from saved anchors) or use first soon item position
        int firstVisiblePosition = RecyclerView.NO_POSITION;
        int firstVisibleItemTop = 0;
        // Anchors are checked in layout order, so the topmost surviving row wins. Every anchor is
        // still returned to the pool, even after a match.
        for (int i = 0; i < anchors.size(); i++) {
            final ScrollAnchor anchor = anchors.get(i);
            if (firstVisiblePosition == RecyclerView.NO_POSITION) {
                final int index = indexOfId(items, anchor.itemId);
                if (index != RecyclerView.NO_POSITION) {
                    firstVisibleItemTop = anchor.offset;
                    firstVisiblePosition = index;
                }
            }
            recycleAnchor(anchor);
        }
        anchors.clear();
        // None of the saved anchors is in the new items
        if (firstVisiblePosition == RecyclerView.NO_POSITION) {
            // The fallback position always starts flush with the top.
            firstVisiblePosition = findFirstHeaderPosition(items);
            firstVisibleItemTop = 0;
        }
        // Apply scroll position
        if (firstVisiblePosition == RecyclerView.NO_POSITION) {
            // Position 1 is used when the list has neither soon nor date rows;
            // scrollToPositionWithOffset handles an index past the end when layout runs.
            layoutManager.scrollToPositionWithOffset(1, 0);
        } else {
            layoutManager.scrollToPositionWithOffset(firstVisiblePosition, firstVisibleItemTop);
        }
    }

    public ScrollPositionRestorer(final RecyclerView recyclerView, final CalendarAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    private static final class ScrollAnchor {

        long itemId;
        int offset;
    }
}
