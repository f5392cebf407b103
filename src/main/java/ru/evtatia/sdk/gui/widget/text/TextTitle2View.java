/*
 * A text view with no behaviour of its own, styled entirely by its layout.
 */
package ru.evtatia.sdk.gui.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Title text of the info dialogs.
 */
public class TextTitle2View extends AppCompatTextView {

    public TextTitle2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
