package ru.evtatia.sdk.gui.widget.button;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Borderless button of the alert dialog for a destructive action.
 */
public class FlatAlertButtonView extends FlatButtonView {

    /**
     * Inherits the borderless default style from FlatButtonView; only the XML constructor exists.
     */
    public FlatAlertButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
