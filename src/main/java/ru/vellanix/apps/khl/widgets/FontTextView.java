package ru.vellanix.apps.khl.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.FontRes;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view with antialiased, subpixel text, an optional fixed line spacing and a font that can be
 * set from a font resource.
 */
public class FontTextView extends AppCompatTextView {

    /**
     * Final, yet still null while the superclass constructor runs, which is why the overrides
     * check it.
     */
    private final TextViewAppearanceHelper mAppearanceHelper;

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        // Using textViewStyle as the default keeps theme text view styles applying.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created after super, so calls made during the superclass constructor do not reach the
        // helper.
        mAppearanceHelper = new TextViewAppearanceHelper(this, attrs, defStyleAttr);
    }

    public void setFontFamily(@FontRes int font) {
        mAppearanceHelper.setFontFamily(font);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The superclass constructor may apply an appearance before the helper exists.
        if (mAppearanceHelper != null) {
            mAppearanceHelper.setTextAppearance(context, resId);
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // Called from the View constructor too, before the helper exists.
        if (mAppearanceHelper != null) {
            mAppearanceHelper.jumpDrawablesToCurrentState();
        }
    }
}
