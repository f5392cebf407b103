/*
 * Adds appearance handling to a TextView it wraps: the constructor turns on subpixel and
 * anti-aliased text on the view's paint, and both the constructor and setTextAppearance read the
 * TextViewAppearanceHelper styleable through applyAttributes to set line spacing. It can also swap
 * the typeface from a font resource and snap drawables and the state list animator to their
 * current state.
 */
package ru.vellanix.apps.khl.widgets;

import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.res.ResourcesCompat;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.compat.Compat;

final class TextViewAppearanceHelper {

    private static final int AMOLED_PAINT_FLAGS = Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
    private final TextView mTextView;

    /*package*/ TextViewAppearanceHelper(@NonNull TextView view) {
        this(view, null);
    }

    /*package*/ TextViewAppearanceHelper(@NonNull TextView view, @Nullable AttributeSet attrs) {
        this(view, attrs, 0);
    }

    /*package*/ TextViewAppearanceHelper(@NonNull TextView view, @Nullable AttributeSet attrs, int defStyleAttr) {
        mTextView = view;

        // OR-ing keeps any flags already set on the paint.
        mTextView.setPaintFlags(mTextView.getPaintFlags() | AMOLED_PAINT_FLAGS);

        if (attrs != null) {
            Context context = mTextView.getContext();
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewAppearanceHelper, defStyleAttr, 0);

            applyAttributes(a);

            a.recycle();
        }
    }

    void setTextAppearance(@NonNull Context ctx, @StyleRes int resid) {
        TypedArray a = ctx.obtainStyledAttributes(resid, R.styleable.TextViewAppearanceHelper);

        applyAttributes(a);

        a.recycle();
    }

    private void applyAttributes(@NonNull TypedArray a) {
        // This reads index 0 of the styleable. The default of -1 marks the attribute as absent, so
        // any value from 0 up is applied.
        int sketchLineSpacing = a.getDimensionPixelSize(0, -1);

        if (sketchLineSpacing > -1) {
            setSketchLineSpacing(sketchLineSpacing);
        }
    }


    void setFontFamily(@FontRes int font) {
        mTextView.setTypeface(ResourcesCompat.getFont(mTextView.getContext(), font));
    }

    private void setSketchLineSpacing(int sketchLineSpacing) {
        TextPaint amoledOptimizedTextPaint = mTextView.getPaint();
        // The multiplier is the wanted line height divided by the font's recommended line spacing,
        // with nothing extra added: 24 px over a 20 px font spacing gives 1.2. The int divided by
        // the float gives a float result.
        mTextView.setLineSpacing(0, sketchLineSpacing / amoledOptimizedTextPaint.getFontMetrics(null));
    }

    /**
     * Ends running state transitions on the compound drawables, the background, the state list
     * animator and the foreground, skipping any that are null.
     */
    void jumpDrawablesToCurrentState() {
        for (Drawable anim: mTextView.getCompoundDrawables()) {
            if (null != anim) {
                Compat.jumpToCurrentState(anim);
            }
        }
        if (null != mTextView.getBackground()) {
            Compat.jumpToCurrentState(mTextView.getBackground());
        }

        StateListAnimator stateAnimator = mTextView.getStateListAnimator();
        if (null != stateAnimator) {
            stateAnimator.jumpToCurrentState();
        }

        if (null != mTextView.getForeground()) {
            Compat.jumpToCurrentState(mTextView.getForeground());
        }
    }

}
