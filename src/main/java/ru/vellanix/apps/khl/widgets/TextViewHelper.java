/*
 * Adds shared text setup to a TextView. On construction it turns on anti-aliasing and subpixel
 * text on the view's paint. It then applies the helper's styleable from XML attributes, and
 * applyTextAppearance applies the same styleable from a style resource. The only attribute read is
 * index 0, a line spacing dimension in pixels, which is turned into a line spacing multiplier
 * relative to the font's own spacing. clearDrawableTints moves every drawable and the state list
 * animator straight to their current state.
 */
package ru.vellanix.apps.khl.widgets;

import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import ru.vellanix.apps.khl.utils.compat.Compat;

import ru.vellanix.apps.khl.R;

final class TextViewHelper {

    private final TextView textView;

    /**
     * The resource is read against the same styleable as the XML attributes, so a style can set
     * the line spacing too. The array is recycled after use.
     */
    void applyTextAppearance(Context context, int resId) {
        TypedArray appearance = context.obtainStyledAttributes(resId, R.styleable.TextViewHelper);
        applyAttributes(appearance);
        appearance.recycle();
    }

    /**
     * ResourcesCompat loads the font resource for the view's context, and it becomes the view's
     * typeface.
     */
    void setFontResource(int fontResId) {
        textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), fontResId));
    }

    TextViewHelper(TextView textView) {
        this(textView, null);
    }

    TextViewHelper(TextView textView, AttributeSet attrs) {
        this(textView, attrs, 0);
    }

    /**
     * The paint flags are OR-ed into the existing ones, so flags already set stay on. A null attrs
     * skips attribute reading entirely.
     */
    TextViewHelper(TextView textView, AttributeSet attrs, int defStyleAttr) {
        this.textView = textView;
        textView.setPaintFlags(textView.getPaintFlags()
                | Paint.ANTI_ALIAS_FLAG
                | Paint.SUBPIXEL_TEXT_FLAG);

        if (attrs != null) {
            TypedArray typedArray = textView.getContext().obtainStyledAttributes(attrs, R.styleable.TextViewHelper, defStyleAttr, 0);
            applyAttributes(typedArray);
            typedArray.recycle();
        }
    }

    /**
     * Compound drawables, the background, the state list animator and the foreground skip any
     * running state transition and show their final state at once. Null entries are skipped.
     */
    void clearDrawableTints() {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) Compat.jumpToCurrentState(drawable);
        }
        if (textView.getBackground() != null) Compat.jumpToCurrentState(textView.getBackground());
        StateListAnimator stateListAnimator = textView.getStateListAnimator();
        if (stateListAnimator != null) {
            stateListAnimator.jumpToCurrentState();
        }
        if (textView.getForeground() != null) Compat.jumpToCurrentState(textView.getForeground());
    }

    private void applyAttributes(TypedArray typedArray) {
        // A default of -1 marks the attribute as absent. A spacing of 0 is still applied.
        int lineSpacing = typedArray.getDimensionPixelSize(0, -1);
        if (lineSpacing > -1) setLineSpacingPx(lineSpacing);
    }

    private void setLineSpacingPx(int size) {
        Paint textPaint = textView.getPaint();
        // The add term is 0 and the multiplier is the wanted pixel spacing divided by the font's
        // recommended line spacing (float division). For example, 24 px with a font spacing of 20
        // gives 1.2. Because it is a multiplier, a later text size change scales the spacing with
        // it.
        textView.setLineSpacing(0, size / textPaint.getFontMetrics(null));
    }
}
