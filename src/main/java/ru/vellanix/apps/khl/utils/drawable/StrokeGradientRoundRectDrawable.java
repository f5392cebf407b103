/*
 * Draws only the outline of a rounded rectangle, its stroke filled with a horizontal linear
 * gradient that spans the drawable's bounds. Each bounds change rebuilds the gradient shader and
 * the inset rectangle, and draw reuses both, so nothing is drawn in the right place until bounds
 * are set. Alpha and colour filter go straight to the single stroke paint and request a redraw.
 */
package ru.vellanix.apps.khl.utils.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

public final class StrokeGradientRoundRectDrawable extends Drawable {

    /**
     * Bounds inset by the stroke width; rebuilt on every bounds change and read by draw.
     */
    private final RectF mBounds = new RectF();
    private final Paint mBorderPaint = new Paint();
    private final int mRadius;
    /**
     * Kept as the array passed in; it is read again on every bounds change.
     */
    private final int[] mGradientColors;

    /**
     * Создает рамку со скругленными углами и градиентной обводкой
     *
     * @param strokeWidth    ширина границы
     * @param radius         углы
     * @param gradientColors цвета градиента
     */
    public StrokeGradientRoundRectDrawable(int strokeWidth, int radius, @Size(min = 1) int[] gradientColors) {
        mRadius = radius;
        mGradientColors = gradientColors;
        mBorderPaint.setStrokeWidth(strokeWidth);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The same integer radius is used for both corner axes.
        canvas.drawRoundRect(mBounds, mRadius, mRadius, mBorderPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mBorderPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mBorderPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        // The gradient runs from the left edge to the right edge with a constant y. LinearGradient
        // needs at least two colours, so a single colour is doubled into a solid fill. Null
        // positions spread the colours evenly, and mirroring only affects pixels outside the left
        // to right span.
        final Shader shader = new LinearGradient(
                bounds.left, 0, bounds.right, 0,
                mGradientColors.length == 1
                        ? new int[]{mGradientColors[0], mGradientColors[0]} : mGradientColors, null,
                Shader.TileMode.MIRROR);
        mBorderPaint.setShader(shader);
        mBounds.set(bounds);
        float strokeWidth = mBorderPaint.getStrokeWidth();
        // The stroke is centred on the path, so insetting by the full width keeps it inside the
        // bounds: bounds 0 to 100 with width 4 give a path from 4 to 96 and a stroke covering 2 to
        // 98.
        mBounds.inset(strokeWidth, strokeWidth);
    }

}
