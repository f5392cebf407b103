/*
 * Posts impression Runnables, each after a 50 ms delay, for RecyclerView items whose view holder
 * matches the primary or secondary task, either by stable item id or by view type. Matching runs
 * when a child attaches, when scrolling goes idle, and during a vertical scroll once the summed
 * distance passes 64 dp, on a zero-delta scroll, or while the list is at either vertical edge.
 * Each post first removes any pending run of the same Runnable, so repeated matches within the
 * delay collapse into one run. stop cancels every pending run and detaches both listeners.
 */
package recyclerview;

import android.os.Handler;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Помогает отслеживать появление View элементов {@link RecyclerView} на экране.
 *
 * Вызывает Runnable через некоторое время (ON_ATTACH_DELAY) после того,
 * как подходящая View отобразилась.
 */
public final class ViewVisibilityTracker {

    /**
     * Задача импрешена.
     */
    public abstract static class ImpressionTask {

        /**
         * The handler posts this instance and also uses it as the key for removeCallbacks, so
         * cancelling works only on the same instance.
         */
        final Runnable task;

        public ImpressionTask(Runnable task) {
            this.task = task;
        }

        abstract boolean matches(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * @see ViewTypeImpressionTask
     */
    public final static class ItemIdImpressionTask extends ImpressionTask {
        private final long itemId;

        /**
         * NO_ID is rejected with an IllegalStateException because an adapter without stable ids
         * reports NO_ID for every holder.
         */
        public ItemIdImpressionTask(long itemId, Runnable task) {
            super(wrapTask(task));
            if (itemId != RecyclerView.NO_ID) {
                this.itemId = itemId;
            } else {
                throw new IllegalStateException();
            }
        }

        @Override
        boolean matches(RecyclerView.ViewHolder viewHolder) {
            // Matching needs an adapter with stable ids, since getItemId returns NO_ID without
            // them.
            return itemId == viewHolder.getItemId();
        }
    }

    /**
     * @see ItemIdImpressionTask
     */
    public final static class ViewTypeImpressionTask extends ImpressionTask {
        private final int viewType;

        public ViewTypeImpressionTask(int viewType, Runnable task) {
            super(wrapTask(task));
            this.viewType = viewType;
        }

        @Override
        boolean matches(RecyclerView.ViewHolder viewHolder) {
            // Any holder of this view type matches, so several visible items of the type still
            // lead to one delayed run.
            return viewType == viewHolder.getItemViewType();
        }
    }

    private static final int SCROLL_THRESHOLD_DP = 64;
    /**
     * The delay is in milliseconds, as postDelayed expects.
     */
    private static final long ON_ATTACH_DELAY = 50;
    private final int scrollThreshold;
    private final RecyclerView recyclerView;
    @Nullable
    private ImpressionTask primaryTask;
    @Nullable
    private ImpressionTask secondaryTask;
    private boolean attached;
    /**
     * new Handler() binds to the Looper of the thread that builds the tracker, which is where the
     * tasks will run.
     */
    private final Handler handler = new Handler();

    private final RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Only views already among the layout manager's children are handled here; others are
            // picked up by a later scroll or idle check.
            if (isChildAttached(view)) {
                runTasksForView(view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private int scrollDistance;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollDistance = 0;
                runTasksForAllChildren();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrollDistance += dy;
            // At an edge the list cannot scroll far enough to pass the threshold, so every scroll
            // event there triggers a check.
            if (Math.abs(scrollDistance) > scrollThreshold || dy == 0 || isScrolledToEnd(recyclerView)) {
                scrollDistance = 0;
                runTasksForAllChildren();
            }
        }
    };

    public ViewVisibilityTracker(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.scrollThreshold = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            SCROLL_THRESHOLD_DP,
            recyclerView.getResources().getDisplayMetrics());
    }

    /**
     * Вызывает в тех моментах, когда необходимо начать слушать изменения.
     */
    public void start() {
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
            // Removing every callback drops impressions that were posted but have not run yet.
            handler.removeCallbacksAndMessages(null);
            recyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    public void setSecondaryTask(ImpressionTask task) {
        // Setting the same instance again does nothing and keeps its pending run. A different
        // task, or null, cancels the old task's pending run, and the new task is posted only at
        // the next check.
        if (this.secondaryTask != task) {
            if (this.secondaryTask != null) {
                handler.removeCallbacks(this.secondaryTask.task);
            }
            this.secondaryTask = task;
        }
    }

    public void setPrimaryTask(ImpressionTask task) {
        if (this.primaryTask != task) {
            if (this.primaryTask != null) {
                handler.removeCallbacks(this.primaryTask.task);
            }
            this.primaryTask = task;
        }
    }

    /**
     * The task is returned unchanged, so the stored Runnable is the caller's own instance.
     */
    private static Runnable wrapTask(Runnable task) {
        return task;
    }

    private void runTasksForAllChildren() {
        int childCount = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            childCount = layoutManager.getChildCount();
        }
        // The childCount > 0 condition also covers a null layout manager, since childCount then
        // stays 0 and the loop never reads it.
        for (int i = 0; childCount > 0 && i < childCount; i++) {
            runTasksForView(layoutManager.getChildAt(i));
        }
    }

    private void runTasksForView(View view) {
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        // Holders with no adapter position, such as ones being removed, are skipped.
        if (viewHolder != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            if (primaryTask != null && primaryTask.matches(viewHolder)) {
                // Removing before posting restarts the delay: matches at 0 ms and 30 ms lead to a
                // single run at 80 ms.
                handler.removeCallbacks(primaryTask.task);
                handler.postDelayed(primaryTask.task, ON_ATTACH_DELAY);
            }
            if (secondaryTask != null && secondaryTask.matches(viewHolder)) {
                handler.removeCallbacks(secondaryTask.task);
                handler.postDelayed(secondaryTask.task, ON_ATTACH_DELAY);
            }
        }
    }

    private boolean isChildAttached(View view) {
        int childCount = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            childCount = layoutManager.getChildCount();
        }
        for (int i = 0; childCount > 0 && i < childCount; i++) {
            if (layoutManager.getChildAt(i) == view) {
                return true;
            }
        }
        return false;
    }

    private static boolean isScrolledToEnd(RecyclerView recyclerView) {
        // Example: offset 1000, extent 800 and range 1800 give 1800 == 1800, so the list is at its
        // end. The test is exact equality.
        int offset = recyclerView.computeVerticalScrollOffset();
        if (offset > 0) {
            int range = recyclerView.computeVerticalScrollRange();
            int extent = recyclerView.computeVerticalScrollExtent();
            return offset + extent == range;
        }
        // Без смещения (начало списка) тоже считаем краем.
        return true;
    }
}
