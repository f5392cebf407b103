/*
 * A text view that only passes inflated attributes on, adding no behaviour.
 */
package ru.evtatia.sdk.gui.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Title text of the alert dialog.
 */
public class TextTitle3View extends AppCompatTextView {

    public TextTitle3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
