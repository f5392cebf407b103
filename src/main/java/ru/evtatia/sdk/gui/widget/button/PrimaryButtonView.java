/*
 * A plain AppCompatButton whose look comes only from layout attributes and the theme.
 */
package ru.evtatia.sdk.gui.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Main action button of a dialog.
 */
public class PrimaryButtonView extends AppCompatButton {

    public PrimaryButtonView(Context context, AttributeSet attrs) {
        // The theme's default button style applies, since no style attribute is passed.
        super(context, attrs);
    }
}
