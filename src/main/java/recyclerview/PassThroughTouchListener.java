package recyclerview;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class PassThroughTouchListener implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // If recyclerView is disabled, it intercepts the touch events
        // so that its children don't receive them.
        return !rv.isEnabled();
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
