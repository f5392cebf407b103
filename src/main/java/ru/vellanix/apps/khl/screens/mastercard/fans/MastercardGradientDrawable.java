/*
 * Draws a rectangle filled with a fixed dark color and outlines it with a 2dp stroke whose color
 * runs horizontally through a gradient between two color resources. The gradient's length depends
 * on the current width. When the bounds change the shader is dropped, and the next draw builds a
 * new one. Color filters are applied to both paints.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ru.vellanix.apps.khl.R;

public final class MastercardGradientDrawable extends Drawable {

    /**
     * The background fill color is fixed here rather than read from resources.
     */
    private static final int BG_COLOR = Color.parseColor("#383429");

    private final int mGradientStartColor;
    private final int mGradientEndColor;

    private final Paint mBorderPaint = new Paint();
    private final Paint mBackgroundPaint = new Paint();

    public MastercardGradientDrawable(Context context) {
        mGradientStartColor = ContextCompat.getColor(context, R.color.mastercard_border_gradient_start);
        mGradientEndColor = ContextCompat.getColor(context, R.color.mastercard_border_gradient_end);

        {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            // Converts 2dp to pixels for the screen density.
            final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
            mBorderPaint.setStrokeWidth(strokeWidth);
        }

        {
            mBackgroundPaint.setStyle(Paint.Style.FILL);
            mBackgroundPaint.setColor(BG_COLOR);
        }
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        // A null shader tells draw to build a gradient for the new width. Without this, the border
        // would keep the gradient sized for the old width, and CLAMP would fill the rest with the
        // end color.
        mBorderPaint.setShader(null);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final Rect bounds = getBounds();

        if(mBorderPaint.getShader() == null) {
            final Shader shader = new LinearGradient(0, 0, bounds.width(), 0, mGradientStartColor, mGradientEndColor, Shader.TileMode.CLAMP);
            mBorderPaint.setShader(shader);
        }

        // The background is drawn first and the border on top. A stroke is centered on the
        // rectangle's edge, so half of it lies outside the bounds.
        canvas.drawRect(bounds, mBackgroundPaint);
        canvas.drawRect(bounds, mBorderPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mBackgroundPaint.setColorFilter(colorFilter);
        mBorderPaint.setColorFilter(colorFilter);
        // Asks the host to redraw so the new filter takes effect.
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
