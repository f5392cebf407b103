/*
 * Reports the first visible adapter position of a LinearLayoutManager through a callback, and only
 * when it differs from the last reported value. After attachListeners, a check runs on child
 * attach or detach, when scrolling goes idle, and when accumulated scrolling passes a threshold.
 * detachListeners stops these checks. The recycler view must already use the given layout manager,
 * and both listeners share the last reported position.
 */
package ru.vellanix.apps.khl.widgets.recyclerview;

import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Отслеживает определяет первую видимую позицию items в {@link LinearLayoutManager}.
 * Callback возвращает первую позицию когда она изменилась.
 */
public final class FirstVisibleItemPositionHelper {

    /**
     * Первую видимую позицию не возможно определить.
     */
    public static final int NO_POSITION = RecyclerView.NO_POSITION;

    /**
     * Scroll distance in dp that must accumulate before a mid-scroll check; converted to pixels in
     * the constructor.
     */
    private static final float DEFAULT_DELTA_DIP = 32f;

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final int mMaxDelta;
    private final Callback mCallback;

    private boolean mAttachedListeners;

    /**
     * Starts at 0, so a first visible position of 0 at start-up is never reported, while any other
     * first value is.
     */
    private int mFirstVisiblePosition;

    private final RecyclerView.OnChildAttachStateChangeListener mOnChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            checkFirstVisibleItemPosition();
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            checkFirstVisibleItemPosition();
        }
    };

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        // Signed running sum of dy since the last check, so scrolls in opposite directions cancel
        // out.
        private int mDeltaY;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            /**
             * We need to check the correctness of the position,
             * after the end of the scroll.
             */
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mDeltaY = 0;
                checkFirstVisibleItemPosition();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            mDeltaY += dy;
            // Checks once the absolute sum passes the threshold. For example, 32dp is 96px at
            // density 3, so scrolls of 40px trigger on the third one (120 > 96). dy == 0 also
            // checks, because RecyclerView reports zero-delta scrolls when the visible range
            // changes after layout.
            if (Math.abs(mDeltaY) > mMaxDelta || dy == 0) {
                mDeltaY = 0;
                checkFirstVisibleItemPosition();
            }
        }
    };

    public FirstVisibleItemPositionHelper(@NonNull RecyclerView recyclerView,
                                          @NonNull LinearLayoutManager layoutManager,
                                          @NonNull Callback callback) {
        // Throws IllegalArgumentException unless the recycler view currently uses exactly this
        // layout manager, since positions are read from it.
        if (recyclerView.getLayoutManager() != layoutManager) {
            throw new IllegalArgumentException("Recycler view don't use this layout manager");
        }

        mRecyclerView = recyclerView;
        mLayoutManager = layoutManager;
        // The dp threshold is truncated to whole pixels.
        mMaxDelta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_DELTA_DIP,
                recyclerView.getResources().getDisplayMetrics());

        mCallback = callback;
    }

    /**
     * Установить слушателей возвращающихся значение первой позиции.
     */
    public void attachListeners() {
        // The guard keeps repeated attach calls from registering the listeners twice.
        if (!mAttachedListeners) {
            mAttachedListeners = true;
            mRecyclerView.addOnScrollListener(mOnScrollListener);
            mRecyclerView.addOnChildAttachStateChangeListener(mOnChildAttachStateChangeListener);
        }
    }

    /**
     * Отключить слушателей, отслеживающих первую позицию.
     * Первая позиция больше не отслеживается.
     */
    public void detachListeners() {
        if (mAttachedListeners) {
            mAttachedListeners = false;
            mRecyclerView.removeOnChildAttachStateChangeListener(mOnChildAttachStateChangeListener);
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
    }

    private void checkFirstVisibleItemPosition() {
        // Yields NO_POSITION (-1) when nothing is visible, and that is reported like any other
        // change.
        int position = mLayoutManager.findFirstVisibleItemPosition();
        if (position != mFirstVisiblePosition) {
            mFirstVisiblePosition = position;
            mCallback.onFirstVisibleItemPositionChanged(position);
        }
    }

    public interface Callback {
        void onFirstVisibleItemPositionChanged(int position);
    }
}
