/*
 * Watches a RecyclerView for items that match a start or an end Request, and runs that request's
 * callback through a Handler once a matching holder is seen. Checks run when a laid-out child is
 * attached, when scrolling goes idle, and when accumulated scroll passes a threshold. They also
 * run on zero-delta scrolls and on every scroll event while the list sits at its top or bottom.
 * Each callback is posted with a short delay and reposted on every new match, so a burst of
 * matches runs it once. Checks happen only between attachListeners and detachListeners.
 */
package ru.vellanix.apps.khl.widgets.recyclerview;

import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollObserver {

    private static final String TAG = "EndlessScroll";

    /**
     * Debounce delay in milliseconds; a request matched again within 50 ms is pushed back, so its
     * callback runs 50 ms after the last match.
     */
    private static final long DEBOUNCE_MILLIS = 50;
    /**
     * Scroll distance in dp between mid-scroll checks.
     */
    private static final float DEFAULT_DELTA_DIP = 64f;

    private final RecyclerView mRecyclerView;
    private final Handler mHandler;
    private final int mMaxDelta;

    /**
     * Either request may be null, and then that edge is not watched.
     */
    private Request mStartRequest;
    private Request mEndRequest;

    private boolean mAttachedListeners;

    private final RecyclerView.OnChildAttachStateChangeListener mOnChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Only views the layout manager already holds as children are checked; other attached
            // views are skipped.
            if (isInLayoutManager(view)) {
                checkItemViewAndPost(view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {}
    };

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        private int mDeltaY;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            /**
             * Необходимо проверить корректность позиции,
             * как только закончился скролинг
             */
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mDeltaY = 0;
                checkLayoutManagerItemViews();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            mDeltaY += dy;
            // isOverScroll is true at the top or exact bottom, so each scroll event there forces a
            // check; otherwise, e.g. 64dp at density 2 means 128px between checks.
            if (Math.abs(mDeltaY) > mMaxDelta || dy == 0 || ScrollObserver.isOverScroll(recyclerView)) {
                mDeltaY = 0;
                checkLayoutManagerItemViews();
            }
        }
    };

    public ScrollObserver(@NonNull RecyclerView recyclerView) {
        // Bound to the looper of the thread that constructs the observer, so request callbacks run
        // on that thread.
        mHandler = new Handler();
        mRecyclerView = recyclerView;

        mMaxDelta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_DELTA_DIP,
                recyclerView.getResources().getDisplayMetrics());
    }

    /**
     * Установить слушателей, реагирующих на доскролл.
     */
    public void attachListeners() {
        if (!mAttachedListeners) {
            mAttachedListeners = true;
            mRecyclerView.addOnScrollListener(mOnScrollListener);
            mRecyclerView.addOnChildAttachStateChangeListener(mOnChildAttachStateChangeListener);
        }
    }

    /**
     * Отключить слушателей, отслеживающих границу.
     * Больше определение границы не происходит.
     */
    public void detachListeners() {
        if (mAttachedListeners) {
            mAttachedListeners = false;
            // Drops the pending callbacks of both requests so none fires after detaching.
            mHandler.removeCallbacksAndMessages(null); // Cancel all previous callbacks
            mRecyclerView.removeOnChildAttachStateChangeListener(mOnChildAttachStateChangeListener);
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
    }

    public void setStartRequest(@Nullable Request request) {
        if (mStartRequest != request) {
            if (mStartRequest != null) {
                // The outgoing request's pending callback is cancelled so a replaced request never
                // fires late; setting the same request again leaves its pending post in place.
                mHandler.removeCallbacks(mStartRequest.callback);
            }
            mStartRequest = request;
        }
    }

    public void setEndRequest(@Nullable Request request) {
        if (mEndRequest != request) {
            if (mEndRequest != null) {
                mHandler.removeCallbacks(mEndRequest.callback);
            }
            mEndRequest = request;
        }
    }

    /**
     * Проверить корректность позиции принудительно для всех items в LayoutManager.
     */
    private void checkLayoutManagerItemViews() {
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // A missing layout manager is treated as having no children.
        final int childCount = layoutManager == null ? 0 : layoutManager.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                final View child = layoutManager.getChildAt(i);
                checkItemViewAndPost(child);
            }
        }
    }

    private void checkItemViewAndPost(@NonNull View itemView) {
        final RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(itemView);
        // Holders without an adapter position, such as those being removed, never trigger a
        // request.
        if (holder != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            if (mStartRequest != null && mStartRequest.match(holder)) {
                mHandler.removeCallbacks(mStartRequest.callback);
                // Remove-then-post restarts the debounce window rather than queuing a second run.
                mHandler.postDelayed(mStartRequest.callback, DEBOUNCE_MILLIS);
            }
            if (mEndRequest != null && mEndRequest.match(holder)) {
                mHandler.removeCallbacks(mEndRequest.callback);
                mHandler.postDelayed(mEndRequest.callback, DEBOUNCE_MILLIS);
            }
        }
    }

    private boolean isInLayoutManager(@NonNull View view) {
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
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
        // An offset of 0 means the list is at the top, which counts as over-scroll.
        final int scrollOffset = recyclerView.computeVerticalScrollOffset();
        if (scrollOffset > 0) {
            final int scrollRange = recyclerView.computeVerticalScrollRange();
            // The bottom is reached when offset plus visible extent equals the total range, e.g.
            // 900 + 600 == 1500.
            return scrollOffset + recyclerView.computeVerticalScrollExtent() == scrollRange;
        }
        return true;
    }

    private static void logAndRun(@NonNull Runnable runnable) {
        Log.d(TAG, "invoke callback");
        runnable.run();
    }

    private static Runnable createHandlerCallback(@Nullable Runnable runnable) {
        return runnable;
    }

    /**
     * Pairs a callback with a rule for which view holder triggers it; the handler cancels and
     * reposts by this callback's identity.
     */
    public abstract static class Request {

        @NonNull
        final Runnable callback;

        public Request(@NonNull Runnable callback) {
            this.callback = callback;
        }

        abstract boolean match(RecyclerView.ViewHolder holder);
    }

    public static final class ItemViewTypeRequest extends Request {

        private final int mType;

        public ItemViewTypeRequest(int type, @Nullable Runnable callback) {
            super(createHandlerCallback(callback));
            mType = type;
        }

        @Override
        boolean match(RecyclerView.ViewHolder holder) {
            // Matches any holder of this view type, so several attached items of that type each
            // repost the same callback.
            return mType == holder.getItemViewType();
        }
    }

    public static final class ItemIdRequest extends Request {

        private final long mId;

        public ItemIdRequest(long id, @Nullable Runnable callback) {
            super(createHandlerCallback(callback));
            // RecyclerView.NO_ID (-1) is rejected because holders without stable ids report it,
            // and all of them would match.
            if (id == RecyclerView.NO_ID) {
                throw new IllegalStateException();
            }
            mId = id;
        }

        @Override
        boolean match(RecyclerView.ViewHolder holder) {
            return mId == holder.getItemId();
        }
    }
}
