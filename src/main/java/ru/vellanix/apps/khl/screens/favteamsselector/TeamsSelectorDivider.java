/*
 * Spaces the items of a RecyclerView and draws a tiled horizontal divider under some of them,
 * choosing grid rules or list rules from a landscape flag read once in the constructor.
 * getItemOffsets and onDrawOver both branch on that flag, and both go by the adapter view type of
 * each child. Every divider is drawn from one bitmap, built by tiling a drawable across the item
 * width and rebuilt only when that width changes.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.mirerix.khl.R;

class TeamsSelectorDivider extends RecyclerView.ItemDecoration {

    private final Bitmap dividerBitmap;
    /**
     * Half the source image height, at least 1, so the built divider is always at least 2 pixels
     * tall; a 1-pixel source gives 0, raised to 1, and a 2-pixel divider.
     */
    private final int dividerHalfHeight;
    private final int dividerTileWidth;
    private final int horizontalMargin;
    private final int verticalMargin;
    /**
     * Read from the orientation only at construction, so one instance keeps the grid or list rules
     * for its whole life.
     */
    private boolean isLargeScreen;
    private Bitmap cachedDivider;
    /**
     * Width the cached divider was built for; -1 matches no real width, so the first draw always
     * builds the bitmap.
     */
    private int cachedDividerWidth = -1;

    TeamsSelectorDivider(Context context) {
        Resources res = context.getResources();
        dividerBitmap = BitmapFactory.decodeResource(res, R.drawable.feed_light_divider_element);
        // Integer halving drops a row for odd heights: a 5-pixel source gives 2, and the built
        // divider is 4 pixels tall.
        dividerHalfHeight = Math.max(dividerBitmap.getHeight() / 2, 1);
        dividerTileWidth = dividerBitmap.getWidth();
        verticalMargin = (int) res.getDimension(R.dimen.filters_item_vertical_margin);
        horizontalMargin = (int) res.getDimension(R.dimen.filters_horizontal_margin);
        isLargeScreen = AndroidUtils.isLandscape(context);
    }

    private static int getItemViewType2(View item, RecyclerView listView) {
        return listView.getChildViewHolder(item).getItemViewType();
    }

    private static boolean isStandardItem(View item, RecyclerView listView) {
        return getItemViewType2(item, listView) == 0;
    }

    /**
     * Tiles the source image from x = 0 in steps of its width until the whole width is covered;
     * for width 100 and a 30-pixel tile, tiles start at 0, 30, 60 and 90, and the last one is
     * clipped to 10 pixels by the bitmap edge.
     */
    private Bitmap createDividerBitmap(int width) {
        Bitmap bmp = Bitmap.createBitmap(width, dividerHalfHeight * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        int offset = 0;
        while (offset < width) {
            canvas.drawBitmap(dividerBitmap, offset, 0, null);
            offset += dividerTileWidth;
        }
        return bmp;
    }

    /**
     * The top argument is the child's bottom edge; with bottom 200, half-height 2 and margin 8,
     * the divider is drawn from y = 210.
     */
    private void drawDivider(Canvas canvas, int left, int top, int width) {
        if (cachedDividerWidth != width || cachedDivider == null) {
            cachedDivider = createDividerBitmap(width);
            cachedDividerWidth = width;
        }
        int bottom = top + dividerHalfHeight + verticalMargin;
        canvas.drawBitmap(cachedDivider, left, bottom, null);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLargeScreen) {
            applyGridOffsets(outRect, view, parent, state);
        } else {
            applyListOffsets(outRect, view, parent, state);
        }
    }

    /**
     * Types 0 and 1 get the horizontal margin on both sides and the vertical margin above and
     * below; every other type gets no bottom margin.
     */
    public void applyGridOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int type = getItemViewType2(view, parent);
        if (type == 0 || type == 1)
            outRect.set(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        else
            outRect.set(horizontalMargin, verticalMargin, horizontalMargin, 0);
    }

    /**
     * In list mode the vertical margin is also used for the left and right insets, and
     * non-standard items lose their bottom inset.
     */
    public void applyListOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isStandardItem(view, parent)) {
            outRect.set(verticalMargin, verticalMargin, verticalMargin, verticalMargin);
        } else {
            outRect.set(verticalMargin, verticalMargin, verticalMargin, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (isLargeScreen) drawGridDividers(c, parent, state);
        else drawListDividers(c, parent, state);
    }

    /**
     * A divider goes under a standard child only when the next attached child is also standard, so
     * the last child never gets one.
     */
    public void drawListDividers(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int lastIndex = childCount - 1;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isStandardItem(child, parent) && i < lastIndex) {
                View nextChild = parent.getChildAt(i + 1);
                if (isStandardItem(nextChild, parent)) {
                    drawDivider(canvas, child.getLeft(), child.getBottom(), child.getWidth());
                }
            }
        }
    }

    // no divider is drawn when the item below in the grid is of type 2
    public void drawGridDividers(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The loop stops two children before the end so that the look-ahead of i + 2 stays in
        // range; type 0 looks two children ahead, type 1 looks one ahead, and invisible children
        // are skipped.
        final int childCount = parent.getChildCount() - 2;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                int type = getItemViewType2(child, parent);
                if (type == 0) {
                    View child2 = parent.getChildAt(i + 2);
                    if (2 != getItemViewType2(child2, parent)) {
                        drawDivider(canvas, child.getLeft(), child.getBottom(), child.getWidth());
                    }
                } else if (type == 1) {
                    View child1 = parent.getChildAt(i + 1);
                    if (2 != getItemViewType2(child1, parent)) {
                        drawDivider(canvas, child.getLeft(), child.getBottom(), child.getWidth());
                    }
                }
            }
        }
    }
}
