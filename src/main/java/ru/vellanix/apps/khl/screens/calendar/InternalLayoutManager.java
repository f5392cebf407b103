/*
 * A vertical, non-reversed LinearLayoutManager whose smoothScrollToPosition reuses a single
 * LinearSmoothScroller, with a fixed timing and an alignment rule that replace the defaults.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

// Smooth-scrolls so that the target item snaps to the top of the list.
final class InternalLayoutManager extends LinearLayoutManager {

    private static final int DURATION = 300;

    private final LinearSmoothScroller mScroller;

    InternalLayoutManager(@NonNull final Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
        mScroller = new LinearSmoothScroller(context) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The scroller asks the layout manager for the direction, so it can head toward a
                // position that is not yet laid out.
                return InternalLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int calculateTimeForDeceleration(int dx) {
                // Deceleration always takes 300 ms, whatever the remaining distance dx.
                return DURATION;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd,
                                        int boxStart, int boxEnd, int snapPreference) {
                // The end edges and snapPreference are ignored. For example, viewStart 120 with
                // boxStart 0 gives -120, which moves the item up by 120 px.
                return boxStart - viewStart;
            }
        };
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // NO_POSITION is ignored, so no scroll starts for it.
        if (position != RecyclerView.NO_POSITION) {
            // The same scroller instance is retargeted on every call.
            mScroller.setTargetPosition(position);
            startSmoothScroll(mScroller);
        }
    }
}
