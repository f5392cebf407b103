/*
 * Draws a filled anti-aliased circle in the calendar blue color, sized to the shorter side of its
 * bounds and recomputed whenever the bounds change.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import ru.mirerix.khl.R;

final class CircleDrawable extends Drawable {

    private final Paint paint;
    private final RectF bounds;

    CircleDrawable(Context context) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(ContextCompat.getColor(context, R.color.calendar_blue));
        this.bounds = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(bounds, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the area outside the circle stays transparent and alpha
        // can be lowered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        int width = bounds.width();
        int height = bounds.height();

        // For example, bounds 100 wide and 60 tall give size 60, so left 20, top 0, right 80 and
        // bottom 60; the offsets use only width and height, counted from the origin.
        int size = Math.min(width, height);

        final RectF dst = this.bounds;
        dst.left = (width - size) * .5f;
        dst.top = (height - size) * .5f;

        dst.right = dst.left + size;
        dst.bottom = dst.top + size;
    }

}
