/*
 * Draws a colored frame around a contiguous range of adapter positions in a RecyclerView.
 * getItemOffsets asks the resolver for that range on every call, clamps its end to the last
 * adapter item, stores the range in mStartAt and mEndAt and reserves room for the frame. onDraw
 * reads those stored bounds, so it depends on the offsets having been computed first. The top and
 * bottom edges use a horizontal gradient that moves from the start color to the end color across a
 * central band, while the left and right edges use the plain start and end colors.
 */
package ru.vellanix.apps.khl.screens.mastercard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import lombok.Data;

import ru.vellanix.apps.khl.R;

public final class GradientGroupDecoration extends RecyclerView.ItemDecoration {

    public interface PositionsResolver {
        Positions resolvePosition(RecyclerView.Adapter adapter);
    }

    @Data
    public static class Positions {
        private final int startPosition;
        private final int endPosition;
    }

    /**
     * Indexes into mGradientColors and into the matching stop positions built in setupGradient.
     */
    private static final int COLOR_START = 0;
    private static final int COLOR_TRIANGLE_START = 1;
    private static final int COLOR_TRIANGLE_END = 2;
    private static final int COLOR_END = 3;

    private final Paint mGradientPaint;
    private final Paint mLeftBorderPaint;
    private final Paint mRightBorderPaint;
    private final int mHeaderWidth;
    private final int mMastercardBorderSize;
    private final int[] mGradientColors;

    /**
     * The width the current shader was built for; -1 makes the first frame that is drawn build
     * one.
     */
    private int mGradientWidth = -1;
    private PositionsResolver mPositionResolver;
    private int mEndAt = 0;
    private int mStartAt = 0;

    public GradientGroupDecoration(
            @NonNull Context context,
            @NonNull PositionsResolver positionsResolver) {

        final Resources res = context.getResources();

        mGradientPaint = new Paint();

        Drawable d = context.getResources().getDrawable(R.drawable.mastercard_gradient_header);
        // The width of the central band over which the gradient changes color, three quarters of
        // the header drawable's intrinsic width.
        mHeaderWidth = (int) (d.getIntrinsicWidth() * 0.75);

        mMastercardBorderSize = (int) res.getDimension(R.dimen.game_line_up_leaders_border_size);

        int startColor = res.getColor(R.color.mastercard_border_gradient_start);
        int endColor = res.getColor(R.color.mastercard_border_gradient_end);
        mLeftBorderPaint = new Paint();
        mLeftBorderPaint.setColor(startColor);
        mRightBorderPaint = new Paint();
        mRightBorderPaint.setColor(endColor);

        mGradientColors = new int[]{
                startColor, // START
                startColor, // TRIANGLE_START
                endColor,   // TRIANGLE_END
                endColor    // END
        };

        mPositionResolver = positionsResolver;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        final Positions positions = mPositionResolver.resolvePosition(parent.getAdapter());

        // Clamping keeps the bottom edge on the last real item when the resolver reports an end
        // beyond the adapter; for example, an end of 12 with 10 items becomes 9.
        mEndAt = Math.min(positions.endPosition, parent.getAdapter().getItemCount() - 1);
        mStartAt = positions.startPosition;

        // Borders apply only when the start is non-negative and the end is not before it;
        // otherwise no item gets top or bottom space.
        final boolean withBorders = mStartAt > -1 && mEndAt - positions.startPosition > -1;

        final int position = parent.getChildAdapterPosition(view);

        // Every item, in the range or not, gets side insets of twice the border size. The first
        // item of the range also gets one border size on top and the last gets one below, which
        // leaves room for the frame.
        final int verticalInset = mMastercardBorderSize * 2;
        outRect.set(verticalInset,
                withBorders && position == mStartAt ? mMastercardBorderSize : 0,
                verticalInset,
                withBorders && position == mEndAt ? mMastercardBorderSize : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Uses the range stored by the most recent getItemOffsets call.
        if (mStartAt < 0 || mEndAt - mStartAt < 0) {
            return;
        }

        final int verticalCount = parent.getChildCount();

        // MIN_VALUE marks that no in-range child has been seen yet. The first attached child in
        // the range sets top, left and right, and each later one moves bottom to its own bottom.
        int top = Integer.MIN_VALUE;
        int left = Integer.MIN_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;

        for (int i = 0; i < verticalCount; i++) {

            final View v = parent.getChildAt(i);
            final int pos = parent.getChildAdapterPosition(v);

            if (pos < mStartAt || pos > mEndAt) {
                continue;
            }

            if (top == Integer.MIN_VALUE) {
                top = v.getTop();
                left = v.getLeft();
                right = v.getRight();
            }

            bottom = v.getBottom();
        }

        // Draws only when an in-range child was found and its bottom lies below y 0. The frame is
        // then grown outward by one border size on every side.
        if (top > Integer.MIN_VALUE && bottom > 0) {
            left -= mMastercardBorderSize;
            top -= mMastercardBorderSize;
            right += mMastercardBorderSize;
            bottom += mMastercardBorderSize;

            // The shader is rebuilt only when the frame width changes, so scrolling at the same
            // width reuses it.
            int gwidth = right - left;
            if (gwidth != mGradientWidth) {
                setupGradient(gwidth);
            }

            // TOP BORDER
            c.drawRect(left, top, right, top + mMastercardBorderSize, mGradientPaint);

            // BOTTOM BORDER
            c.drawRect(left, bottom - mMastercardBorderSize, right, bottom, mGradientPaint);

            // LEFT BORDER
            c.drawRect(left, top, left + mMastercardBorderSize, bottom, mLeftBorderPaint);

            // RIGHT BORDER
            c.drawRect(right - mMastercardBorderSize, top, right, bottom, mRightBorderPaint);
        }

    }

    private void setupGradient(int width) {

        // The stops are fractions of the width that centre the band. For a width of 400 and a band
        // of 200, the color change runs from 0.25 to 0.75.
        float gradientHeaderStartX = (width - mHeaderWidth) / 2.0f / width;
        float gradientHeaderEndX = (width + mHeaderWidth) / 2.0f / width;

        float[] positions = new float[mGradientColors.length];
        positions[COLOR_START] = 0;
        positions[COLOR_TRIANGLE_START] = gradientHeaderStartX;
        positions[COLOR_TRIANGLE_END] = gradientHeaderEndX;
        positions[COLOR_END] = 1f;

        // The shader runs horizontally from x 0 to width, and MIRROR tiling reflects it beyond
        // that span.
        LinearGradient gradient = new LinearGradient(0, 0, width, 0,
                mGradientColors,
                positions,
                Shader.TileMode.MIRROR);

        mGradientPaint.setShader(gradient);
        mGradientWidth = width;

    }
}
