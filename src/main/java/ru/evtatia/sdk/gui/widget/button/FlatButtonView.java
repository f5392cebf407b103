/*
 * A button whose default style attribute is always the platform's borderless button style.
 */
package ru.evtatia.sdk.gui.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Borderless button of the alert dialog.
 */
public class FlatButtonView extends AppCompatButton {

    public FlatButtonView(Context context, AttributeSet attrs) {
        // Attributes set in the layout still override what this default style gives.
        super(context, attrs, android.R.attr.borderlessButtonStyle);
    }
}
