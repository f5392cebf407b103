/*
 * Snap helper that aligns the chosen item's start with the list's padded start, except for the
 * adapter's last item, which aligns its end with the padded end. findSnapView picks the child
 * whose start is nearest the padded start, and the last item may also compete by its end distance.
 * calculateDistanceToFinalSnap then returns the x/y scroll needed to align that view. Orientation
 * helpers are cached and rebuilt whenever a different layout manager is passed.
 */
package ru.vellanix.apps.khl.widgets.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class EdgeLinearSnapHelper extends LinearSnapHelper {

    private OrientationHelper mVerticalHelper;
    private OrientationHelper mHorizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] distances = new int[2];
        // True for every item except the last, and true selects distanceToStart; the last item,
        // such as position 9 of 10, uses distanceToEnd instead.
        boolean isEndSnap = layoutManager.getPosition(targetView) != layoutManager.getItemCount() - 1;
        if (layoutManager.canScrollHorizontally()) {
            distances[0] = isEndSnap ? distanceToStart(targetView, getHorizontalHelper(layoutManager)) :
                    distanceToEnd(targetView, getHorizontalHelper(layoutManager));
        } else {
            distances[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            distances[1] = isEndSnap ? distanceToStart(targetView, getVerticalHelper(layoutManager)) :
                    distanceToEnd(targetView, getVerticalHelper(layoutManager));
        } else {
            distances[1] = 0;
        }

        return distances;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical is checked first, so a layout manager that scrolls both ways snaps only by its
        // vertical edges.
        if (layoutManager.canScrollVertically()) {
            return findStartView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findStartView(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }

    private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        final int start = helper.getStartAfterPadding();
        final int end = helper.getEndAfterPadding();
        final int lastPosition = layoutManager.getItemCount() - 1;
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            // Distance from the child's decorated start to the padded start; e.g. start padding 16
            // and a child start of 40 give 24.
            int childStart = Math.abs(helper.getDecoratedStart(child) - start);
            if (layoutManager.getPosition(child) == lastPosition) {
                // For the last adapter item the smaller of its start and end distances counts.
                // Near the end of the list that item can therefore win and be end-aligned.
                int childEnd = Math.abs(helper.getDecoratedEnd(child) - end);
                childStart = Math.min(childStart, childEnd);
            }
            final int absDistance = childStart;

            // Strict less-than keeps the earlier child when distances tie.
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Positive when the view starts past the padding edge, so scrolling by this amount brings
        // its start to that edge.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private int distanceToEnd(View targetView, OrientationHelper helper) {
        // Negative when the view ends before the padded end, which scrolls backward to line their
        // ends up.
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Rebuilt when a different layout manager is passed, so measurements never use a helper
        // bound to another manager.
        if (mVerticalHelper == null || mVerticalHelper.getLayoutManager() != layoutManager) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
