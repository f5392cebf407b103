/*
 * Spaces and draws dividers for the club filter list, using a two-column layout in landscape and a
 * single column otherwise. Offsets come from each child's view type. Each divider is a decoded
 * resource bitmap tiled horizontally into a cached strip as wide as the child, drawn under it
 * after the children are drawn. The strip is rebuilt only when the requested width changes.
 */
package ru.vellanix.apps.khl.screens.filters;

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

class FilterDividerDecoration extends RecyclerView.ItemDecoration {

    private final int dividerWidth;
    private final int dividerHalfHeight;
    private final int verticalMargin;
    private final int horizontalMargin;

    private final Bitmap dividerBitmap;

    private int cachedWidth = -1;
    private Bitmap dividerCache;

    /**
     * Set once from the orientation at construction; selects both the offset path and the drawing
     * path.
     */
    private boolean isTablet;


    FilterDividerDecoration(Context context) {
        final Resources res = context.getResources();
        dividerBitmap = BitmapFactory.decodeResource(res, R.drawable.feed_light_divider_element);
        // Clamped to at least 1 so the strip is never zero pixels high. An odd height loses its
        // last row, e.g. height 5 gives 2 and a 4-pixel strip.
        dividerHalfHeight = Math.max(dividerBitmap.getHeight() / 2, 1);
        dividerWidth = dividerBitmap.getWidth();
        verticalMargin = (int) res.getDimension(R.dimen.filters_item_vertical_margin);
        horizontalMargin = (int) res.getDimension(R.dimen.filters_horizontal_margin);
        isTablet = AndroidUtils.isLandscape(context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isTablet) {
            setOffsetsTwoColumn(outRect, view, parent, state);
        } else {
            setOffsetsSingleColumn(outRect, view, parent, state);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (isTablet) {
            drawTwoColumnDividers(c, parent, state);
        } else {
            drawSingleColumnDividers(c, parent, state);
        }
    }



    /**
     * The cache is keyed only on width, so alternating widths rebuild it on each call. The strip's
     * top is placed half its height plus the margin below y, which is the child's bottom.
     */
    private void drawDivider(Canvas canvas, int left, int y, int width) {
        if (cachedWidth != width || dividerCache == null) {
            dividerCache = createDivider(width);
            cachedWidth = width;
        }
        y += dividerHalfHeight + verticalMargin;
        canvas.drawBitmap(dividerCache, left, y, null);
    }

    private Bitmap createDivider(int width) {
        final Bitmap bitmap = Bitmap.createBitmap(width, dividerHalfHeight * 2, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        // Tiles the source left to right and clips the last tile, e.g. width 100 with a 30-pixel
        // tile draws at 0, 30, 60 and 90.
        for (int l = 0; l < width; l += dividerWidth) {
            canvas.drawBitmap(dividerBitmap, l, 0, null);
        }
        return bitmap;
    }

    private static TeamFilterAdapter.ViewType getViewType(View child, RecyclerView parent) {
        final int type = parent.getChildViewHolder(child).getItemViewType();
        // View type ints are TeamFilterAdapter.ViewType ordinals, decoded here.
        return TeamFilterAdapter.ViewType.values()[type];
    }

    private static boolean isRegularView(View view, RecyclerView parent) {
        return parent.getChildViewHolder(view).getItemViewType() == DivisionClubsAdapter.ViewType.REGULAR.ordinal();
    }

    /**
     * Left cells get the margin on their right and right cells on their left, which leaves a gap
     * between the columns; headers get only a top margin.
     */
    public void setOffsetsTwoColumn(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final TeamFilterAdapter.ViewType viewType = getViewType(view, parent);
        if (viewType == TeamFilterAdapter.ViewType.REGULAR_L) {
            outRect.set(0, verticalMargin, horizontalMargin, verticalMargin);
        } else if (viewType == TeamFilterAdapter.ViewType.REGULAR_R) {
            outRect.set(horizontalMargin, verticalMargin, 0, verticalMargin);
        } else {
            outRect.set(0, verticalMargin, 0, 0);
        }
    }

    /**
     * Every view gets the top margin; only regular rows also get a bottom one.
     */
    public void setOffsetsSingleColumn(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int bottom = 0;
        if (isRegularView(view, parent)) {
            bottom = verticalMargin;
        }
        outRect.set(0, verticalMargin, 0, bottom);
    }


    public void drawTwoColumnDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Stops two children early so the look-ahead at i + 1 and i + 2 stays in range; as a
        // result the last two children never get a divider.
        final int childCount = layoutManager.getChildCount() - 2;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);

            // не видимый child
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            final TeamFilterAdapter.ViewType viewType = getViewType(child, parent);
            switch (viewType) {
                case REGULAR_R: {
                    // A right cell followed by a header ends its group, so it gets no divider.
                    final TeamFilterAdapter.ViewType nextType = getViewType(layoutManager.getChildAt(i + 1), parent);
                    if (nextType == TeamFilterAdapter.ViewType.HEADER) {
                        continue;
                    }
                    break;
                }
                case REGULAR_L: {
                    // A left cell's neighbour at i + 1 is its right partner, so the next row
                    // starts at i + 2.
                    final TeamFilterAdapter.ViewType afterNextType = getViewType(layoutManager.getChildAt(i + 2), parent);
                    if (afterNextType == TeamFilterAdapter.ViewType.HEADER) {
                        continue;
                    }
                    break;
                }
                default: {
                    // Headers never get a divider.
                    continue;
                }
            }

            drawDivider(c, child.getLeft(), child.getBottom(), child.getWidth());
        }
    }

    public void drawSingleColumnDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final int childCount = layoutManager.getChildCount();
        final int lastChildIndex = childCount - 1;
        // Не берем последнего, т.к. следующего не будет
        for (int i = 0; i < childCount; i++) {
            final View view = layoutManager.getChildAt(i);

            if (!isRegularView(view, parent)) {
                continue;
            }

            // A divider goes only between two consecutive regular rows; the index check keeps the
            // look-ahead within the children.
            if (i < lastChildIndex && isRegularView(layoutManager.getChildAt(i + 1), parent)) {
                drawDivider(c, view.getLeft(), view.getBottom(), view.getWidth());
            }
        }
    }

}
