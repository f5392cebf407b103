/*
 * Replacement span that draws its covered characters unchanged and then a fixed extra string after
 * them, so separators show without being part of the text.
 */
package ru.vellanix.apps.khl.widgets.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class TextIncutSpan extends ReplacementSpan {

    private final String mText;
    private float mSymbolsWidth;

    public TextIncutSpan(@NonNull String text) {
        mText = text;
    }

    @Override
    public int getSize(@NonNull Paint paint, @NonNull CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // The covered width is cached for draw, which places the extra string right after the
        // characters and so depends on getSize having run first.
        mSymbolsWidth = paint.measureText(text, start, end);
        return (int) (mSymbolsWidth + paint.measureText(mText));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        float newY = y;
        canvas.drawText(text, start, end, x, newY, paint);
        float dx = x + mSymbolsWidth;
        canvas.drawText(mText, dx, newY, paint);
    }
}
