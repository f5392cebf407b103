package ru.evtatia.sdk.gui.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Headline text (the title of a bottom sheet).
 */
public class TextHeadline1View extends AppCompatTextView {

    /**
     * No style of its own; the layout sets the headline's text appearance.
     */
    public TextHeadline1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
