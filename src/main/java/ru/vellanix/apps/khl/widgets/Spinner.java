package ru.vellanix.apps.khl.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The app's spinner, as the player controller layout names it; it can also close its drop-down.
 */
public class Spinner extends AppCompatSpinner {

    /**
     * The name is kept as the controller layout uses it.
     */
    public Spinner(Context context) {
        super(context);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Closes the drop-down if it is open. The platform offers no public call for this; the
     * spinner's detach handling is what dismisses its popup.
     */
    public void hidePopup() {
        // Invoked directly, this callback detaches nothing: the spinner stays in its window and
        // can open its drop-down again.
        onDetachedFromWindow();
    }
}
