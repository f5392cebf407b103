/*
 * Draws a black-filled rounded shape with a thin horizontal gradient outline in the three
 * MasterCard gradient colors. The constructor converts the stroke width from 1.5 dp to pixels
 * once. onBoundsChange rebuilds the gradient shader to span the new bounds, and draw fills, then
 * strokes, the same inset rectangle. Alpha and color filter apply to both paints.
 */
package ru.vellanix.apps.khl.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MastercardGradientBorderDrawable extends Drawable {

    /**
     * Every instance shares this rectangle to avoid allocating in draw, so drawing must stay on
     * one thread, as view drawing normally does.
     */
    private static final RectF TEMP_RECT_F = new RectF();

    private static final float STROKE_WIDTH_DIP = 1.5f;

    private final Paint mBorderPaint = new Paint();
    private final Paint mBackgroundPaint = new Paint();

    private final float mStrokeWidth;

    public MastercardGradientBorderDrawable(Context context) {
        final Resources res = context.getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        // At a display density of 2.0, for example, this is 3 px.
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DIP, dm);

        mBorderPaint.setStrokeWidth(mStrokeWidth);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);

        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(Color.BLACK);
        mBackgroundPaint.setAntiAlias(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        // The smaller side serves as both corner radii. drawRoundRect scales oversized radii down
        // to fit, so a 200 by 40 canvas gets fully rounded left and right ends.
        final int min = Math.min(width, height);

        final RectF rect = TEMP_RECT_F;
        rect.set(0, 0, width, height);
        // The stroke is centred on the path, so insetting by the stroke width keeps it inside the
        // canvas.
        rect.inset(mStrokeWidth, mStrokeWidth);

        // The fill is drawn first so the gradient stroke paints over its edge.
        canvas.drawRoundRect(rect, min, min, mBackgroundPaint);
        canvas.drawRoundRect(rect, min, min, mBorderPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mBorderPaint.setAlpha(alpha);
        mBackgroundPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mBorderPaint.setColorFilter(colorFilter);
        mBackgroundPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as TRANSPARENT despite the black fill, so the framework never treats this
        // drawable as opaque.
        return PixelFormat.TRANSPARENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // The gradient runs left to right across the bounds and mirrors beyond them. Shader
        // coordinates are absolute, so it has to be rebuilt whenever the bounds move.
        final LinearGradient shader = new LinearGradient(bounds.left, 0, bounds.right, 0,
                MasterCard.MASTERCARD_GRADIENT_COLORS, null, Shader.TileMode.MIRROR);
        mBorderPaint.setShader(shader);
    }
}
