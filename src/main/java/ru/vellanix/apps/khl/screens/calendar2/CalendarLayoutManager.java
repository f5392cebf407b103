/*
 * A vertical, non-reversed linear layout whose smooth scrolling goes through one reused scroller.
 * That scroller always takes 300 ms and lines the target row up with the top of the list.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

final class CalendarLayoutManager extends LinearLayoutManager {

    private final LinearSmoothScroller scroller;

    CalendarLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
        scroller = new LinearSmoothScroller(context) {

            // Фиксированное время прокрутки, мс
            @Override
            protected int calculateTimeForScrolling(int dx) {
                return 300;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Scroll direction comes from the layout manager. The scroller needs it when the
                // target row is not yet laid out.
                return CalendarLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            // Прижимаем элемент к началу списка
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPref) {
                // Example: a row whose top is at 120 px in a list starting at 0 gives -120, so the
                // list scrolls until the row's top reaches the list top.
                return boxStart - viewStart;
            }
        };
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Position -1 is ignored. Any other position retargets the same scroller instance and
        // starts it again.
        if (position != -1) {
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }
}
