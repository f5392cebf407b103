package ru.evtatia.sdk.gui.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Less prominent action button of a dialog.
 */
public class SecondaryButtonView extends AppCompatButton {

    /**
     * Takes the default button style; its look is set where it is inflated.
     */
    public SecondaryButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
