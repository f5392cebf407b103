/*
 * FrameLayout that sends both inset entry points, the legacy fitSystemWindows and
 * onApplyWindowInsets, to a WindowInsetsHelper configured from the XML attributes. The helper
 * calls back into the FrameLayout's own implementations through insetListener.
 */
package ru.vellanix.apps.khl.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class InsetFrameLayout extends FrameLayout {

    /**
     * Built in the constructor, after the field initializers have run, so insetListener is already
     * set when it is passed in.
     */
    private final WindowInsetsHelper insetDelegate;

    public InsetFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        insetDelegate = new WindowInsetsHelper(this, insetListener, attrs);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        return insetDelegate.fitSystemWindows(insets);
    }

    public final void setInsetSides(boolean left, boolean top, boolean right, boolean bottom) {
        // Tells the helper which of the four sides it should apply.
        insetDelegate.setConsumeFlags(left, top, right, bottom);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        return insetDelegate.applyWindowInsets(insets);
    }

    private final WindowInsetsHelper.Callback insetListener = new WindowInsetsHelper.Callback() {
        @Override
        public boolean onFitSystemWindows(Rect insets) {
            // Calls the superclass implementation directly; calling the overridden method here
            // would route straight back into the helper.
            return InsetFrameLayout.super.fitSystemWindows(insets);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WindowInsets onApplyWindowInsets(WindowInsets insets) {
            return InsetFrameLayout.super.onApplyWindowInsets(insets);
        }
    };
}
