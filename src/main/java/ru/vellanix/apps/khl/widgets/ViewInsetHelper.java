/*
 * Filters system window insets for a host view. Only the sides switched on by setAllowedInsets
 * reach the host's default inset handling, which it reaches through the Callback, while the
 * unfiltered insets stay unconsumed for the rest of the hierarchy. The host view forwards its
 * fitSystemWindows and onApplyWindowInsets to this helper, which builds a masked copy and hands it
 * to the matching Callback method. The allowed sides are set once in the constructor, from XML or
 * all true, and changing them later asks the view to have insets applied again.
 */
package ru.vellanix.apps.khl.widgets;

import android.annotation.TargetApi;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import java.lang.reflect.Method;

import ru.vellanix.apps.khl.R;

/**
 * Helper provides ability to manage views insets.
 */
final class ViewInsetHelper {

    /**
     * Looked up once when the class loads, and it stays null if reflection fails.
     */
    private static final Method FIT_SYSTEM_WINDOWS = obtainFitSystemWindowsMethod();

    private final View mView;
    private final Callback mCallback;

    private boolean mLeftInset;
    private boolean mTopInset;
    private boolean mRightInset;
    private boolean mBottomInset;

    ViewInsetHelper(@NonNull View view, @NonNull Callback callback) {
        this(view, callback, null);
    }

    ViewInsetHelper(@NonNull View view, @NonNull Callback callback,
                    @Nullable AttributeSet attrs) {
        this(view, callback, attrs, 0);
    }

    ViewInsetHelper(@NonNull View view, @NonNull Callback callback,
                    @Nullable AttributeSet attrs, int defStyleAttr) {
        this(view, callback, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    ViewInsetHelper(@NonNull View view, @NonNull Callback callback,
                    @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mView = view;
        mCallback = callback;

        // The flags start false, so this call always counts as a change and stores all four as
        // true.
        if (attrs == null) {
            setAllowedInsets(true, true, true, true);
        } else {
            TypedArray a = mView.getContext().obtainStyledAttributes(attrs,
                    R.styleable.ViewInsetHelper, defStyleAttr, defStyleRes);

            // The numbers are positions in the ViewInsetHelper styleable array. Each side defaults
            // to allowed when its attribute is missing.
            boolean leftInset = a.getBoolean(1, true);
            boolean rightInset = a.getBoolean(2, true);
            boolean topInset = a.getBoolean(3, true);
            boolean bottomInset = a.getBoolean(0, true);
            setAllowedInsets(leftInset, topInset, rightInset, bottomInset);

            a.recycle();
        }
    }

    void setAllowedInsets(boolean left, boolean top, boolean right, boolean bottom) {
        // Unchanged values return early, which avoids a needless insets request.
        if (mLeftInset != left
                || mTopInset != top
                || mRightInset != right
                || mBottomInset != bottom) {
            mLeftInset = left;
            mTopInset = top;
            mRightInset = right;
            mBottomInset = bottom;

            // A re-dispatch is requested only for a view that fits system windows.
            if (ViewCompat.getFitsSystemWindows(mView)) {
                ViewCompat.requestApplyInsets(mView);
            }
        }
    }

    boolean fitSystemWindows(Rect insets) {
        // passes only the allowed insets to the view, leaving the original insets unconsumed
        mCallback.superFitSystemWindows(transformWindowInsets(insets));

        // Returning false tells the parent these insets were not consumed, and the super result is
        // ignored.
        return false;
    }

    WindowInsets onApplyWindowInsets(WindowInsets insets) {
        mCallback.superOnApplyWindowInsets(transformWindowInsets(insets));
        // The original insets are returned rather than the super result, so callers further on
        // still see every side.
        return insets;
    }

    private Rect transformWindowInsets(Rect insets) {
        // This builds a fresh Rect, so the caller's insets are left as they were. With only top
        // allowed, insets (10, 63, 10, 126) become (0, 63, 0, 0).
        return new Rect(mLeftInset ? insets.left : 0, mTopInset ? insets.top : 0,
                mRightInset ? insets.right : 0, mBottomInset ? insets.bottom : 0);
    }

    @TargetApi(20)
    private WindowInsets transformWindowInsets(WindowInsets insets) {
        return insets.replaceSystemWindowInsets(mLeftInset ? insets.getSystemWindowInsetLeft() : 0,
                mTopInset ? insets.getSystemWindowInsetTop() : 0,
                mRightInset ? insets.getSystemWindowInsetRight() : 0,
                mBottomInset ? insets.getSystemWindowInsetBottom() : 0);
    }

    @SuppressWarnings("unused")
    static private boolean dispatchFitSystemWindows(ViewGroup viewGroup, Rect insets) {
        if (FIT_SYSTEM_WINDOWS == null) {
            return false;
        }

        boolean consumed = false;

        try {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                consumed |= (boolean) FIT_SYSTEM_WINDOWS.invoke(viewGroup.getChildAt(i),
                        new Rect(insets));
            }
        } catch (Throwable t) { /* ignore */ }

        return consumed;
    }

    static private Method obtainFitSystemWindowsMethod() {
        try {
            Method getter = View.class.getDeclaredMethod("fitSystemWindows", Rect.class);
            getter.setAccessible(true);
            return getter;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Lets the helper reach the host's superclass implementations, which it cannot call on another
     * object itself.
     */
    interface Callback {
        boolean superFitSystemWindows(Rect insets);
        WindowInsets superOnApplyWindowInsets(WindowInsets insets);
    }
}
