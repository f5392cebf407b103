/*
 * A LinearLayout that lets each side of the window insets be switched off on its own: both
 * framework inset entry points are final and go to a WindowInsetsHelper, which zeroes the disabled
 * sides and hands the filtered copy back through a callback to the plain LinearLayout handling.
 * The padding and layout of the base class see only the filtered insets. The helper decides what
 * is returned to the caller.
 */
package ru.vellanix.apps.khl.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

/**
 * Extension of {@link LinearLayout} which allows to disable each inset separately
 */
public abstract class InsetsLinearLayout extends LinearLayout {

    /**
     * The helper cannot call the superclass methods itself, so this callback is its only route to
     * the LinearLayout implementations that the final overrides below hide.
     */
    private final WindowInsetsHelper.Callback mInsetsCallback = new WindowInsetsHelper.Callback() {
        @Override
        public boolean onFitSystemWindows(Rect insets) {
            return InsetsLinearLayout.super.fitSystemWindows(insets);
        }

        @Override
        public WindowInsets onApplyWindowInsets(WindowInsets insets) {
            return InsetsLinearLayout.super.onApplyWindowInsets(insets);
        }
    };

    private final WindowInsetsHelper mInsetsHelper;

    /**
     * Changing the flags asks for a new inset pass only when a flag actually differs and the view
     * fits system windows.
     */
    public final void setConsumeInsets(boolean left, boolean top, boolean right, boolean bottom) {
        mInsetsHelper.setConsumeFlags(left, top, right, bottom);
    }

    public InsetsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field initializer has already run after super(), so a non-null callback is passed.
        // The helper reads its per-side flags from the same XML attributes.
        mInsetsHelper = new WindowInsetsHelper(this, mInsetsCallback, attrs);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // The helper always returns false here, whatever the superclass did with the filtered
        // rectangle.
        return mInsetsHelper.fitSystemWindows(insets);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The helper returns the insets it received, not the filtered copy given to the
        // superclass.
        return mInsetsHelper.applyWindowInsets(insets);
    }
}
