/*
 * Smooth scroller that, when scrolling vertically, stops with the target item's top aligned to the
 * start of the list.
 */
package ru.vellanix.apps.khl.widgets.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class StartSnappedLinearSmoothScroller extends LinearSmoothScroller {

    public StartSnappedLinearSmoothScroller(final Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

}
