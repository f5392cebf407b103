/*
 * Adds vertical spacing around rows in the clubs list and draws a tiled divider strip between two
 * team rows in a row, never next to a division header. The divider element bitmap is loaded once.
 * A full-width strip is built from it on the first draw and rebuilt only when the canvas width
 * changes.
 */
package ru.vellanix.apps.khl.screens.clubs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Bitmap dividerBitmap;
    private final int dividerWidth;
    private final int dividerHeight;
    private final int verticalMargin;

    private int cachedWidth = -1;
    private Bitmap cachedBitmap;

    DividerDecoration(Context context) {
        final Resources res = context.getResources();
        dividerBitmap = BitmapFactory.decodeResource(res, R.drawable.feed_light_divider_element);
        // Half the element's height, but at least 1 pixel; the strip is twice this. Example: an
        // element 5 pixels high gives 2, so the strip is 4 pixels high and its last row is cut
        // off.
        dividerHeight = Math.max(dividerBitmap.getHeight() / 2, 1);
        dividerWidth = dividerBitmap.getWidth();
        verticalMargin = (int) res.getDimension(R.dimen.filters_item_vertical_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row gets the margin on top, but only team rows also get it below.
        int bottom = 0;
        if (isRegularItem(view, parent)) {
            bottom = verticalMargin;
        }
        outRect.set(0, verticalMargin, 0, bottom);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int lastItemIndex = childCount - 1;

        // Dividers are drawn only between two adjacent team rows.
        for (int i = 0; i < childCount; ++i) {
            View view = parent.getChildAt(i);
            if (isRegularItem(view, parent)) {
                // The last visible child has no next view to check, so no divider is drawn below
                // it.
                if (i < lastItemIndex) {
                    final View next = parent.getChildAt(i + 1);
                    if (isRegularItem(next, parent)) {
                        drawBackground(c, view.getBottom());
                    }
                }
            }
        }
    }

    private void drawBackground(Canvas canvas, int top) {
        final int canvasWidth = canvas.getWidth();
        if ((cachedWidth != canvasWidth) || (cachedBitmap == null)) {
            cachedBitmap = createBackground(canvasWidth);
            cachedWidth = canvasWidth;
        }

        // Example: a row bottom at 200, with dividerHeight 3 and a margin of 8, puts the strip at
        // y 211.
        final int topOffset = top + dividerHeight + verticalMargin;
        canvas.drawBitmap(cachedBitmap, 0, topOffset, null);
    }

    // Tiles the divider element horizontally across the given width.
    private Bitmap createBackground(int width) {
        final Bitmap dst = Bitmap.createBitmap(width, dividerHeight * 2, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(dst);
        // The last tile can run past the width; drawing outside the bitmap's bounds is clipped.
        for (int x = 0; x < width; x += dividerWidth) {
            canvas.drawBitmap(dividerBitmap, x, 0, null);
        }
        return dst;
    }

    private static boolean isRegularItem(final View view, final RecyclerView parent) {
        // Compares against the same ordinal that ClubsAdapter returns as the view type.
        return parent.getChildViewHolder(view).getItemViewType() == ClubsAdapter.ItemType.REGULAR.ordinal();
    }
}
