package ru.vellanix.apps.khl.screens.calendar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Rounded pill filled with one colour, with fully rounded ends.
 */
final class SimpleRoundedDrawable extends Drawable {

    private final RectF mRect = new RectF();
    private final Paint mPaint = new Paint();

    SimpleRoundedDrawable(int color) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        // Anti-aliasing smooths the curved ends.
        mPaint.setAntiAlias(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Bounds are read on every draw, so size changes need no extra state.
        mRect.set(getBounds());
        // A radius equal to the shorter side is capped by the rect, giving fully rounded ends.
        final float radius = Math.min(mRect.width(), mRect.height());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        // Redraws so the new alpha shows at once.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Anti-aliased curved edges leave partly transparent pixels, so the drawable is never
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
