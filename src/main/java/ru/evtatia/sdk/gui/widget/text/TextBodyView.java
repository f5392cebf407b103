package ru.evtatia.sdk.gui.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Body text of the SDK's dialogs and screens.
 */
public class TextBodyView extends AppCompatTextView {

    /**
     * Default text view style; the text appearance comes from layout attributes.
     */
    public TextBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
