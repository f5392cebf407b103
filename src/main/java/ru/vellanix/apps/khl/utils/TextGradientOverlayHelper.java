/*
 * Paints a TextView's text with a horizontal linear gradient that spans the widest extent of its
 * laid-out lines. attachToTextView registers a layout-change listener and a text watcher that both
 * call applyGradient, then applies the gradient once itself. applyGradient does nothing until the
 * view has a layout with at least one line, so on a fresh view the first real paint may come from
 * a later layout pass.
 */
package ru.vellanix.apps.khl.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

@SuppressWarnings("unused")
public final class TextGradientOverlayHelper {
    private final TextView mTextView;
    /**
     * Passed to LinearGradient with null positions, so the colors are spread evenly across the
     * span; LinearGradient needs at least two of them.
     */
    private final int[] mColors;
    private final View.OnLayoutChangeListener mListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        // Only a width change reruns applyGradient, because the gradient depends on horizontal
        // line extents; a height-only change keeps the current shader.
        if ((oldRight - oldLeft) != (right - left)) {
            applyGradient();
        }
    };
    private final TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            applyGradient();
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };
    /**
     * Makes attachToTextView add the listener and watcher only once per helper.
     */
    private boolean mAttachedToTextView;

    public TextGradientOverlayHelper(TextView textView, int[] colors) {
        this.mTextView = textView;
        this.mColors = colors;
    }

    public void attachToTextView() {
        if (!mAttachedToTextView) {
            mAttachedToTextView = true;
            mTextView.addOnLayoutChangeListener(mListener);
            mTextView.addTextChangedListener(mWatcher);
            applyGradient();
        }
    }

    private void applyGradient() {
        Layout layout = mTextView.getLayout();
        if (layout != null && layout.getLineCount() > 0) {
            float start = 0;
            float end = 0;

            final int lineCount = layout.getLineCount();
            {
                float lineStart = layout.getLineLeft(0);
                float lineEnd = layout.getLineRight(0);

                start = lineStart;
                end = lineEnd;
            }

            for (int i = 1; i < lineCount; ++i) {
                float lineStart = layout.getLineLeft(i);
                float lineEnd = layout.getLineRight(i);
                if (start > lineStart) {
                    start = lineStart;
                }

                if (end < lineEnd) {
                    end = lineEnd;
                }
            }

            // The span runs from the smallest line left to the largest line right; e.g. lines
            // covering 10–90 and 0–60 give a gradient from 0 to 90. When both ends are 0 or less,
            // no shader is set.
            if (start > 0 || end > 0) {
                Shader textShader = new LinearGradient(start, 0, end, 0, mColors, null, Shader.TileMode.CLAMP);
                if (mTextView.getCurrentTextColor() != Color.WHITE) {
                    mTextView.setTextColor(Color.WHITE);
                }
                mTextView.getPaint().setShader(textShader);
                mTextView.invalidate();
            }
        }
    }
}
