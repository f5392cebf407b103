/*
 * LinearSmoothScroller whose vertical snap preference of -1 (SNAP_TO_START) aligns the target item
 * with the top.
 */
package recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class ContextAdapter extends LinearSmoothScroller {

    public ContextAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return -1;
    }
}
