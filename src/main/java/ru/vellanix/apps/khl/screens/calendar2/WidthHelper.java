/*
 * Converts a 540dp maximum content width to pixels once, then computes the side margin that
 * centers that width in a view.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Helps to center content of limited width on large screens.
 */
final class WidthHelper {
    private static final float MAX_WIDTH_DIP = 540.f;
    private final int mWidth;

    WidthHelper(final Context context) {
        mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_WIDTH_DIP, context.getResources().getDisplayMetrics());
    }

    int getAdjustWidthSpace(final View view) {
        // Half the leftover width: a 1080px view with an 810px limit gives 135. Views narrower
        // than the limit give a negative value.
        return (int) ((view.getWidth() - mWidth) * .5f);
    }
}
