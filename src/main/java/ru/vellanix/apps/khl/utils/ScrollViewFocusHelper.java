/*
 * Keeps a focused EditText inside a ScrollView centred vertically. attachToScrollView registers a
 * layout listener on the scroll view, plus focus and layout listeners on each EditText found under
 * it at that moment. Any of these can trigger a smooth scroll that centres the focused field.
 * detachFromScrollView removes them, hides the keyboard and clears focus; a flag makes repeated
 * calls to either method do nothing.
 */
package ru.vellanix.apps.khl.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

public final class ScrollViewFocusHelper {

    /**
     * All instances share this array, so it must only be used from the UI thread.
     */
    private static final int [] TEMP_INT_ARRAY = new int [] {0, 0};

    private final ScrollView mScrollView;
    private boolean mAttachedToScrollView;

    public ScrollViewFocusHelper(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    public void attachToScrollView() {
        if (!mAttachedToScrollView) {
            mAttachedToScrollView = true;
            mScrollView.addOnLayoutChangeListener(mScrollViewOnLayoutChangeListener);
            // EditTexts added to the hierarchy after this call get no listeners.
            addEditTextListeners(mScrollView);
        }
    }

    public void detachFromScrollView() {
        if (mAttachedToScrollView) {
            mAttachedToScrollView = false;
            mScrollView.removeOnLayoutChangeListener(mScrollViewOnLayoutChangeListener);
            removeEditTextListeners(mScrollView);

            // hide keyboard
            Context context = mScrollView.getContext();
            Utils.hideKeyboard(Utils.getActivity(context));

            View focusedView = mScrollView.findFocus();
            if (focusedView != null) {
                focusedView.clearFocus();
            }
        }
    }

    private void postSmoothScrollForFocus(View v) {
        smoothScrollForFocus(mScrollView, v);
    }

    private static void smoothScrollForFocus(ScrollView scrollView, View v) {
        final int[] tempInts = TEMP_INT_ARRAY;

        scrollView.getLocationInWindow(tempInts);
        final int scrollViewTop = tempInts[1];

        v.getLocationInWindow(tempInts);
        final int viewTop = tempInts[1];

        final int scrollViewHeight = scrollView.getHeight();

        final int viewHeight = v.getHeight();

        // Moves the view's centre to the scroll view's centre. Example: scroll view top 100 and
        // height 600, field top 500 and height 40. That gives 500 - 100 - (560 / 2) = 120, so the
        // content scrolls 120 px further down.
        final int delta = viewTop - scrollViewTop - (scrollViewHeight - viewHeight) / 2;

        if (delta != 0) {
            scrollView.smoothScrollBy(0, delta);
        }
    }

    /**
     * Fires when the scroll view itself changes size or position, such as after a resize, and
     * re-centres whichever EditText holds focus.
     */
    private final View.OnLayoutChangeListener mScrollViewOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            final View focusedView = mScrollView.findFocus();
            if (focusedView instanceof EditText) {
                postSmoothScrollForFocus(focusedView);
            }
        }
    };

    /**
     * Only gaining focus scrolls; losing focus does nothing.
     */
    private final View.OnFocusChangeListener mEditTextOnFocusChangeListener = (v, hasFocus) -> {
        if (hasFocus) {
            postSmoothScrollForFocus(v);
        }
    };

    /**
     * All EditTexts share this listener, so it scrolls only when the view that changed is the one
     * holding focus.
     */
    private final View.OnLayoutChangeListener mEditTextOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            final View focusedView = mScrollView.findFocus();
            if (focusedView == v) {
                postSmoothScrollForFocus(focusedView);
            }
        }
    };

    private void addEditTextListeners(ViewGroup root) {
        for (int i = 0, count = root.getChildCount(); i < count; i++) {
            View view = root.getChildAt(i);
            if (view instanceof EditText) {
                // Replaces any focus listener the field already had.
                view.setOnFocusChangeListener(mEditTextOnFocusChangeListener);
                view.addOnLayoutChangeListener(mEditTextOnLayoutChangeListener);
            } else if (view instanceof ViewGroup) {
                addEditTextListeners((ViewGroup) view);
            }
        }
    }

    private void removeEditTextListeners(ViewGroup root) {
        for (int i = 0, count = root.getChildCount(); i < count; i++) {
            View view = root.getChildAt(i);
            if (view instanceof EditText) {
                view.setOnFocusChangeListener(null);
                view.removeOnLayoutChangeListener(mEditTextOnLayoutChangeListener);
            } else if (view instanceof ViewGroup) {
                removeEditTextListeners((ViewGroup) view);
            }
        }
    }
}
