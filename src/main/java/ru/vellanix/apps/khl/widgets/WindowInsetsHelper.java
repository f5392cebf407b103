/*
 * Filters window insets for a view by four per-side flags. A side whose flag is false is zeroed in
 * the copy, and a true side keeps its value. The owning view sends both the legacy Rect path and
 * the WindowInsets path here. The filtered copy goes to the owner's Callback, which runs the
 * view's own default handling, while the caller gets back false or the unchanged insets. The flags
 * come from XML attributes (each defaulting to true) or are all true without attrs. Changing them
 * triggers a new inset pass when the view fits system windows.
 */
package ru.vellanix.apps.khl.widgets;

import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Method;

import ru.vellanix.apps.khl.R;

final class WindowInsetsHelper {

    /**
     * The owner implements this to run its superclass inset handling on the filtered values.
     */
    interface Callback {
        boolean onFitSystemWindows(Rect insets);
        WindowInsets onApplyWindowInsets(WindowInsets insets);
    }

    private final Callback mCallback;
    private final View mView;
    /**
     * Each flag is true when that side's inset is passed on and false when it is zeroed. All four
     * start false.
     */
    private boolean mConsumeLeft;
    private boolean mConsumeTop;
    private boolean mConsumeRight;
    private boolean mConsumeBottom;

    WindowInsetsHelper(View view, Callback callback, AttributeSet attrs) {
        this(view, callback, attrs, 0);
    }

    WindowInsetsHelper(View view, Callback callback, AttributeSet attrs, int defStyleAttr) {
        this(view, callback, attrs, defStyleAttr, 0);
    }

    WindowInsetsHelper(View view, Callback callback, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mView = view;
        mCallback = callback;
        if (attrs == null) {
            // Without attributes, every side is passed through unchanged.
            setConsumeFlags(true, true, true, true);
        } else {
            TypedArray typedArray = mView.getContext().obtainStyledAttributes(attrs, R.styleable.WindowInsetsHelper, defStyleAttr, defStyleRes);
            // The arguments run left, top, right, bottom, fed by styleable indices 1, 3, 2 and 0.
            setConsumeFlags(
                    typedArray.getBoolean(1, true),
                    typedArray.getBoolean(3, true),
                    typedArray.getBoolean(2, true),
                    typedArray.getBoolean(0, true)
            );
            typedArray.recycle();
        }
    }

    boolean fitSystemWindows(Rect insets) {
        Rect consumed = consumeRect(insets);
        // The callback's result is ignored, and false is always returned.
        mCallback.onFitSystemWindows(consumed);
        return false;
    }

    WindowInsets applyWindowInsets(WindowInsets insets) {
        WindowInsets consumed = consumeInsets(insets);
        mCallback.onApplyWindowInsets(consumed);
        // The original insets are returned, not the filtered copy or the callback's result.
        return insets;
    }

    void setConsumeFlags(boolean left, boolean top, boolean right, boolean bottom) {
        // Acts only on a change. Since the fields start false, an all-false constructor call sets
        // nothing and requests nothing.
        if (mConsumeLeft != left
                || mConsumeTop != top
                || mConsumeRight != right
                || mConsumeBottom != bottom) {
            mConsumeLeft = left;
            mConsumeTop = top;
            mConsumeRight = right;
            mConsumeBottom = bottom;
            // Re-dispatching lets the new filter take effect. A view that does not fit system
            // windows gets no request.
            if (ViewCompat.getFitsSystemWindows(mView)) ViewCompat.requestApplyInsets(mView);
        }
    }

    private Rect consumeRect(Rect src) {
        // A new Rect leaves the caller's unchanged. For example, (10, 50, 10, 80) with top off
        // gives (10, 0, 10, 80).
        return new Rect(
                mConsumeLeft ? src.left : 0,
                mConsumeTop ? src.top : 0,
                mConsumeRight ? src.right : 0,
                mConsumeBottom ? src.bottom : 0
        );
    }

    private WindowInsets consumeInsets(WindowInsets src) {
        // replaceSystemWindowInsets returns a new WindowInsets, so the source insets keep their
        // values for the return in applyWindowInsets.
        return src.replaceSystemWindowInsets(
                mConsumeLeft ? src.getSystemWindowInsetLeft() : 0,
                mConsumeTop ? src.getSystemWindowInsetTop() : 0,
                mConsumeRight ? src.getSystemWindowInsetRight() : 0,
                mConsumeBottom ? src.getSystemWindowInsetBottom() : 0
        );
    }

    private static final Method fitSystemWindowsMethod = getFitSystemWindowsMethod();

    private static Method getFitSystemWindowsMethod() {
        try {
            Method res = View.class.getDeclaredMethod("fitSystemWindows", Rect.class);
            res.setAccessible(true);
            return res;
        } catch (Throwable t) {
            return null;
        }
    }
}
