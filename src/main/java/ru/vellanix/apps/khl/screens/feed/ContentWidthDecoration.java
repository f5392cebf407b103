/*
 * Narrows the horizontal space of each list item when the list is wider than a given
 * width-to-height ratio, by adding equal left and right offsets; otherwise it keeps the default
 * offsets.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ContentWidthDecoration extends RecyclerView.ItemDecoration {

    private final float ratio;
    private final int minWidth;

    public ContentWidthDecoration(int minWidth, float ratio) {
        this.ratio = ratio;
        this.minWidth = minWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int parentWidth = parent.getWidth();
        float parentHeight = parent.getHeight();
        // on wide lists, center the items within a width bounded by the aspect ratio
        if (parentWidth * 1f / parentHeight > ratio) {
            // Example: a 1920×1080 list with ratio 1.5 gives width 1620; if that exceeds minWidth,
            // each side gets (1920-1620)/2 = 150.
            int width = (int) (parentHeight * ratio);
            if (width > minWidth) {
                int offset = (parentWidth - width) / 2;
                outRect.set(offset, 0, offset, 0);
                return;
            }
        }

        super.getItemOffsets(outRect, view, parent, state);
    }
}
