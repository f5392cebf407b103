/*
 * Item touch listener that intercepts every touch while the RecyclerView is disabled and then
 * ignores it, so child views get no touches.
 */
package ru.vellanix.apps.khl.widgets.recyclerview;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class SwallowItemTouchListener implements RecyclerView.OnItemTouchListener {
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return !rv.isEnabled();
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
