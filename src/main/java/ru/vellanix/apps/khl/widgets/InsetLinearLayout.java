/*
 * A LinearLayout whose default inset handling sees only the sides of the system window insets that
 * the caller allows. Both inset entry points are final and forward to a ViewInsetHelper, which
 * masks the disallowed sides and then calls back through mInsetCallback into LinearLayout's own
 * implementations. The allowed sides come from XML attributes when an AttributeSet is given,
 * otherwise all four are on, and setAllowedInsets can change them later.
 */
package ru.vellanix.apps.khl.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

public class InsetLinearLayout extends LinearLayout {

    private final ViewInsetHelper mInsetHelper;
    /**
     * Field initializers run before the constructor bodies, so this callback already exists when
     * it is handed to the helper. It reaches LinearLayout's own methods, which the helper cannot
     * call itself.
     */
    private final ViewInsetHelper.Callback mInsetCallback = new ViewInsetHelper.Callback() {
        @Override
        public boolean superFitSystemWindows(Rect insets) {
            return InsetLinearLayout.super.fitSystemWindows(insets);
        }

        @Override
        public WindowInsets superOnApplyWindowInsets(WindowInsets insets) {
            return InsetLinearLayout.super.onApplyWindowInsets(insets);
        }
    };

    public InsetLinearLayout(Context context) {
        super(context);
        mInsetHelper = new ViewInsetHelper(this, mInsetCallback);
    }

    public InsetLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInsetHelper = new ViewInsetHelper(this, mInsetCallback, attrs);
    }

    public InsetLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInsetHelper = new ViewInsetHelper(this, mInsetCallback, attrs, defStyleAttr);
    }

    @RequiresApi(21)
    public InsetLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mInsetHelper = new ViewInsetHelper(this, mInsetCallback, attrs, defStyleAttr, defStyleRes);
    }

    public final void setAllowedInsets(boolean left, boolean top, boolean right, boolean bottom) {
        mInsetHelper.setAllowedInsets(left, top, right, bottom);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        return mInsetHelper.fitSystemWindows(insets);
    }

    @Override
    @TargetApi(20)
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        return mInsetHelper.onApplyWindowInsets(insets);
    }
}
