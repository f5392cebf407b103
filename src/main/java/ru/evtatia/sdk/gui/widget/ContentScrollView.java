package ru.evtatia.sdk.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scrolls the content of a bottom sheet that is taller than the sheet.
 */
public class ContentScrollView extends ScrollView {

    /**
     * The constructor layout inflation uses; scrolling behaviour is ScrollView's, unchanged.
     */
    public ContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
