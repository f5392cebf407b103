/*
 * Draws a rounded-rectangle outline whose stroke is coloured by a horizontal gradient across the
 * bounds. The gradient and the inset outline rectangle are rebuilt on each bounds change, and draw
 * only strokes the cached rectangle with the prepared paint.
 */
package app.background;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class GradientBorderDrawable extends Drawable {

    /**
     * The paint holds the stroke width, the shader, the alpha and the colour filter, so every
     * setter works through it.
     */
    private final Paint paint = new Paint();
    private final RectF bounds = new RectF();
    private final int cornerRadius;
    /**
     * Stored as given. LinearGradient requires at least two colours, and it reads the array on
     * every bounds change.
     */
    private final int[] gradientColors;

    public GradientBorderDrawable(int borderWidth, int cornerRadius, int[] gradientColors) {
        this.cornerRadius = cornerRadius;
        this.gradientColors = gradientColors;
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The gradient runs from the left edge to the right edge of the bounds. MIRROR repeats it
        // in reverse beyond those edges.
        final LinearGradient gradient = new LinearGradient(
                bounds.left,
                0,
                bounds.right,
                0,
                gradientColors,
                null,
                Shader.TileMode.MIRROR
        );
        paint.setShader(gradient);
        this.bounds.set(bounds);
        // The stroke is centred on the path. Insetting by the full stroke width therefore keeps
        // the whole stroke inside the bounds: with a width of 4 on bounds 0..100, the rectangle is
        // 4..96 and the stroke covers 2..6 and 94..98.
        final float inset = paint.getStrokeWidth();
        this.bounds.inset(inset, inset);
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
}
