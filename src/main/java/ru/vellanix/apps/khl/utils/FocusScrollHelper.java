/*
 * Keeps the focused text field of a ScrollView centered. attach hooks the scroll view's layout
 * changes and, walking the view tree at that moment, the focus and layout changes of each EditText
 * inside it. Whenever a field gains focus, the scroll view is laid out again, or the focused field
 * itself is laid out again, the scroll view smoothly scrolls so the field sits in its vertical
 * middle. detach removes the hooks, hides the keyboard and clears focus; a flag makes repeated
 * attach or detach calls do nothing.
 */
package ru.vellanix.apps.khl.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

public final class FocusScrollHelper {

    /**
     * Shared by all instances and overwritten by each measurement; it holds nothing between calls.
     */
    private static final int[] locationBuffer = new int[] {0, 0};

    private final ScrollView scrollView;
    private boolean attached;
    /**
     * Setting this listener replaces any focus listener the field already had, and detach later
     * sets it to null.
     */
    private final View.OnFocusChangeListener focusListener = this::onFocusChanged;

    /**
     * Only views present at attach time are reached, and EditText nodes are not descended into.
     */
    private void attachToChildren(ViewGroup viewGroup) {
        final int childCount = viewGroup.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = viewGroup.getChildAt(i);
            if (child instanceof EditText) {
                child.setOnFocusChangeListener(focusListener);
                child.addOnLayoutChangeListener(childLayoutListener);
            } else if (child instanceof ViewGroup) {
                attachToChildren((ViewGroup) child);
            }
        }
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            scrollToView(v);
        }
    }

    /**
     * Fires when the scroll view's own bounds change, such as when its height shrinks, and
     * re-centers the focused view only if it is an EditText.
     */
    private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(
                View v,
                int left,
                int top,
                int right,
                int bottom,
                int oldLeft,
                int oldTop,
                int oldRight,
                int oldBottom) {
            final View focusedView = scrollView.findFocus();

            if (!(focusedView instanceof EditText)) {
                return;
            }

            scrollToView(focusedView);
        }
    };

    /**
     * Registered on each field; it re-centers only when the field whose layout changed is the one
     * currently focused.
     */
    private final View.OnLayoutChangeListener childLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(
                View v,
                int left,
                int top,
                int right,
                int bottom,
                int oldLeft,
                int oldTop,
                int oldRight,
                int oldBottom) {
            final View focusedView = scrollView.findFocus();
            if (focusedView == v) {
                scrollToView(v);
            }
        }
    };

    private void scrollToView(View v) {
        centerViewInScrollView(scrollView, v);
    }

    private void detachFromChildren(ViewGroup viewGroup) {
        final int childCount = viewGroup.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = viewGroup.getChildAt(i);
            if (child instanceof EditText) {
                child.setOnFocusChangeListener(null);
                child.removeOnLayoutChangeListener(childLayoutListener);
            } else if (child instanceof ViewGroup) {
                detachFromChildren((ViewGroup) child);
            }
        }
    }

    private static void centerViewInScrollView(ScrollView scrollView, View view) {
        final int[] locationBuffer = FocusScrollHelper.locationBuffer;

        scrollView.getLocationInWindow(locationBuffer);
        int scrollY = locationBuffer[1];
        view.getLocationInWindow(locationBuffer);
        int viewY = locationBuffer[1];

        // The gap left above the view when it is centered. Example: a scroll view at window y 100
        // that is 800 tall, and a field at y 700 that is 100 tall, give padding 350 and dY = 700 -
        // 100 - 350 = 250, so scrolling down 250 puts the field 350 below the top.
        int paddingTop = (scrollView.getHeight() - view.getHeight()) / 2;

        int dY = viewY - scrollY - paddingTop;

        if (dY != 0) {
            scrollView.smoothScrollBy(0, dY);
        }
    }

    public void attach() {
        if (!attached) {
            attached = true;
            scrollView.addOnLayoutChangeListener(layoutListener);
            attachToChildren(scrollView);
        }
    }

    public void detach() {
        if (attached) {
            attached = false;
            scrollView.removeOnLayoutChangeListener(layoutListener);
            detachFromChildren(scrollView);
            AndroidUtils.hideKeyboard(AndroidUtils.findActivity(scrollView.getContext()));
            final View focusedView = scrollView.findFocus();
            if (focusedView != null) {
                focusedView.clearFocus();
            }
        }
    }

    public FocusScrollHelper(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
