package ru.evtatia.sdk.gui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Place of the progress dialog where the outcome of the operation is shown.
 */
public class ResultAnimationView extends View {

    /**
     * Only the two-argument constructor, the one layout inflation calls, is provided.
     */
    public ResultAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
