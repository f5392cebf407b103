/*
 * Draws a solid dark rectangle with a 2dp outline whose color runs from left to right between two
 * color resources. draw builds the gradient shader lazily from the current bounds width, and
 * onBoundsChange drops it, so a resize leads to a rebuild on the next draw. A color filter applies
 * to both the fill and the outline.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import ru.mirerix.khl.R;

public final class GradientBorderDrawable extends Drawable {

    private static final int backgroundColor = Color.parseColor("#383429");

    private final Paint strokePaint = new Paint();
    private final Paint fillPaint = new Paint();

    private final int gradientStart;
    private final int gradientEnd;

    public GradientBorderDrawable(final Context context) {
        gradientStart = ContextCompat.getColor(context, R.color.mastercard_border_gradient_start);
        gradientEnd = ContextCompat.getColor(context, R.color.mastercard_border_gradient_end);

        strokePaint.setStyle(Paint.Style.STROKE);
        // The outline width is 2dp converted to pixels with the display density.
        strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()));

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(backgroundColor);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();

        if (strokePaint.getShader() == null) {
            // The gradient spans from x 0 to the bounds width horizontally; CLAMP keeps the end
            // colors beyond that range.
            strokePaint.setShader(new LinearGradient(0, 0, bounds.width(), 0, gradientStart, gradientEnd, Shader.TileMode.CLAMP));
        }
        // The fill is drawn first so the outline lands on top of it.
        canvas.drawRect(bounds, fillPaint);
        canvas.drawRect(bounds, strokePaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Clearing the shader makes the next draw rebuild the gradient for the new width.
        strokePaint.setShader(null);
    }
}
