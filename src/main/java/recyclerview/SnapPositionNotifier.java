/*
 * Reports to a listener the first visible item position of a RecyclerView laid out by the given
 * LinearLayoutManager, but only when that position differs from the last one reported. The
 * position is rechecked when a child attaches or detaches, when scrolling goes idle, and during a
 * scroll once the summed vertical distance passes a threshold. start and stop add and remove both
 * listeners, and the attached flag makes repeated calls harmless.
 */
package recyclerview;

import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SnapPositionNotifier {

    /**
     * Слушатель изменений позиций.
     */
    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    /**
     * Converted to pixels in the constructor; at a display density of 2.0 this becomes 64 px.
     */
    private static final int SNAP_THRESHOLD_DP = 32;

    private final int snapThreshold;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final OnPositionChangedListener positionListener;
    /**
     * Starts at 0, so if the first check finds position 0, no callback fires.
     */
    private int lastPosition;
    private boolean attached;

    private final RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            notifyPositionChanged();
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            notifyPositionChanged();
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // Only dy is summed, so horizontal scrolling never reaches the threshold.
        private int scrollDistance;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollDistance = 0;
                notifyPositionChanged();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrollDistance += dy;
            // Example with a 64 px threshold: dy values of 30, 30 and 10 sum to 70, which exceeds
            // 64, so the position is checked and the sum restarts. A zero dy, as RecyclerView
            // sends after a layout pass, also forces a check.
            if (Math.abs(scrollDistance) > snapThreshold || dy == 0) {
                scrollDistance = 0;
                notifyPositionChanged();
            }
        }
    };

    /**
     * Конструктор.
     *
     * @param recyclerView     рецйиклерView за которой надо следить.
     * @param layoutManager    LayoutManager, используемый в данной реализации.
     * @param positionListener Слушатель изменений позиций. Чтобы узнать что позиция изменилась.
     */
    public SnapPositionNotifier(
        RecyclerView recyclerView,
        LinearLayoutManager layoutManager,
        OnPositionChangedListener positionListener
    ) {
        // The positions are read from this layout manager, so it must be the very instance the
        // RecyclerView uses.
        if (recyclerView.getLayoutManager() != layoutManager) {
            throw new IllegalArgumentException("Recycler view don't use this layout manager");
        }

        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.snapThreshold = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            SNAP_THRESHOLD_DP,
            recyclerView.getResources().getDisplayMetrics()
        );

        this.positionListener = positionListener;
    }

    private void notifyPositionChanged() {
        // When no item is visible this returns RecyclerView.NO_POSITION (-1), and that value is
        // reported like any other change.
        int newPosition = layoutManager.findFirstVisibleItemPosition();
        if (newPosition != lastPosition) {
            lastPosition = newPosition;
            positionListener.onPositionChanged(lastPosition);
        }
    }

    /**
     * Вызывает в тех моментах, когда необходимо начать слушать изменения.
     */
    public void start() {
        // The flag keeps the listeners from being registered twice; lastPosition is not reset
        // between stop and start.
        if (!attached) {
            attached = true;
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
        }
    }

    /**
     * Вызывает в тех моментах, когда надо закончить слушать изменения.
     */
    public void stop() {
        if (attached) {
            attached = false;
            recyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }
}
