/*
 * Watches a RecyclerView and, when a child whose item view type equals the configured type is laid
 * out, posts the supplied callback through a Handler after a short debounce, so bursts of checks
 * lead to one run. Checks happen when a child attaches, when scrolling goes idle, and during
 * scrolling once accumulated vertical movement exceeds about 64 dp, a zero dy arrives, or the list
 * is at the top or bottom. Nothing is checked until attachListeners is called. detachListeners
 * removes both listeners and cancels any pending run.
 */
package ru.vellanix.apps.khl.widgets.recyclerview;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public final class EndlessScrollHelper {

    private static final String TAG = "EndlessScroll";

    /**
     * Each new check cancels the pending post and restarts this delay, so the callback runs once,
     * 50 ms after the last check.
     */
    private static final long DEBOUNCE_MILLIS = 50L;

    private static final float DEFAULT_DELTA_DIP = 64f;

    private final int mType;

    private final Runnable mRunnable;

    private final RecyclerView mRecyclerView;

    /**
     * Pixel threshold converted from 64 dp once; at density 2.0 it is 128 px.
     */
    private final int mMaxDelta;

    private final Handler mHandler;

    /**
     * Keeps attach and detach idempotent so listeners are never registered twice.
     */
    private boolean mAttachedListeners;

    private final RecyclerView.OnChildAttachStateChangeListener mOnChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Only views already among the layout manager's children are checked.
            if (isInLayoutManager(view)) {
                checkItemViewAndPost(view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Signed sum of dy since the last check; abs below covers both scroll directions.
        private int mDeltaY;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mDeltaY = 0;
                checkLayoutManagerItemViews();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            mDeltaY += dy;
            // With a 128 px threshold, scrolls of 50, 50 and 50 px sum to 150 and trigger a check
            // on the third.
            if (Math.abs(mDeltaY) > mMaxDelta || dy == 0 || isOverScroll(recyclerView)) {
                mDeltaY = 0;
                checkLayoutManagerItemViews();
            }
        }
    };

    public EndlessScrollHelper(int type, @NonNull Runnable callback, @NonNull RecyclerView recyclerView) {
        mType = type;
        // Handler() binds to the constructing thread's Looper, so construction needs a thread with
        // a Looper.
        mHandler = new Handler();
        mRunnable = createHandlerCallback(callback);
        mRecyclerView = recyclerView;
        DisplayMetrics displayMetrics = recyclerView.getResources().getDisplayMetrics();
        mMaxDelta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_DELTA_DIP, displayMetrics);
    }

    public void attachListeners() {
        if (!mAttachedListeners) {
            mAttachedListeners = true;
            mRecyclerView.addOnScrollListener(mOnScrollListener);
            mRecyclerView.addOnChildAttachStateChangeListener(mOnChildAttachStateChangeListener);
        }
    }

    public void detachListeners() {
        if (mAttachedListeners) {
            mAttachedListeners = false;
            mHandler.removeCallbacks(mRunnable);
            mRecyclerView.removeOnChildAttachStateChangeListener(mOnChildAttachStateChangeListener);
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
    }

    private void checkLayoutManagerItemViews() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // A missing layout manager counts as zero children, so nothing is posted.
        final int childCount = layoutManager == null ? 0 : layoutManager.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                final View child = layoutManager.getChildAt(i);
                checkItemViewAndPost(child);
            }
        }
    }

    private void checkItemViewAndPost(@NonNull View view) {
        if (isTargetItemView(view)) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, DEBOUNCE_MILLIS);
        }
    }

    private boolean isTargetItemView(@NonNull View view) {
        boolean result;
        final RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
        if (viewHolder == null) {
            result = false;
        } else {
            // A holder with no adapter position is rejected even if its view type matches.
            final int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                result = false;
            } else {
                result = viewHolder.getItemViewType() == mType;
            }
        }

        return result;
    }

    private boolean isInLayoutManager(@NonNull View view) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        final int childCount = layoutManager == null ? 0 : layoutManager.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                final View child = layoutManager.getChildAt(i);
                if (child == view) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean isOverScroll(@NonNull RecyclerView recyclerView) {
        // An offset of zero or less means the list is at the top.
        boolean result = true; // assume over scroll

        final int offset = recyclerView.computeVerticalScrollOffset();
        if (offset > 0) {
            final int range = recyclerView.computeVerticalScrollRange();
            final int extent = recyclerView.computeVerticalScrollExtent();
            // With range 2000 and extent 800, offset 1200 gives 2000 and counts as the bottom;
            // offset 1199 does not.
            result = (offset + extent) == range;
        }

        return result;
    }

    /**
     * Logs, then runs the runnable synchronously on the calling thread.
     */
    static void invokeCallback(@NonNull Runnable runnable) {
        Log.d(TAG, "invoke callback");
        runnable.run();
    }

    @NonNull
    private static Runnable createHandlerCallback(@NonNull Runnable callback) {
        return callback;
    }
}
