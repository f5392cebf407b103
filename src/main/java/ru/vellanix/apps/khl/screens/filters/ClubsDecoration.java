/*
 * Draws divider lines under team cells of the filters list and adds spacing around them. It picks
 * portrait or landscape rules from the orientation read at construction. Each divider is a bitmap
 * built by tiling a small drawable across the cell width, and it is cached until a cell of another
 * width needs one. Landscape rules read view types as ClubsAdapterLand.ItemType ordinals, while
 * portrait rules compare them with ClubsAdapter.ItemType.REGULAR.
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

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.Utils;

class ClubsDecoration extends RecyclerView.ItemDecoration {
    private final Bitmap mDividerElement;
    private final int mHalfHeight;
    private final int mWidth;
    private final int mVerticalMargin;
    private Bitmap mCachedLine;
    private int mCachedLineWidth = -1;
    private final int mHorizontalMargin;
    private boolean mIsLandOrientation;

    ClubsDecoration(Context ctx) {
        final Resources r = ctx.getResources();
        mDividerElement = BitmapFactory.decodeResource(r, R.drawable.feed_light_divider_element);
        // Kept at 1 or more, so the line bitmap is at least two pixels high even for a one-pixel
        // element.
        mHalfHeight = Math.max(mDividerElement.getHeight() / 2, 1);
        mWidth = mDividerElement.getWidth();
        mVerticalMargin = (int)r.getDimension(R.dimen.filters_item_vertical_margin);
        mHorizontalMargin = (int)r.getDimension(R.dimen.filters_horizontal_margin);

        // Set only here, so the rule set stays fixed for the life of this instance.
        mIsLandOrientation = Utils.isLandscapeOrientation(ctx);
    }

    public void onDrawOverPort(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager lm = parent.getLayoutManager();
        final int n = lm.getChildCount();
        final int end = n - 1;
        for (int i = 0; i < n; ++i) {
            final View v = lm.getChildAt(i);
            if (!isRegularItem(v, parent))
                continue;
            // A line is drawn only between two consecutive regular items, so none appears after
            // the last visible child or before a non-regular one.
            if (i < end && isRegularItem(lm.getChildAt(i + 1), parent)) {
                //draw line
                drawDivider(c, v.getLeft(), v.getBottom(), v.getWidth());
            }
        }
    }


    public void onDrawOverLand(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Stops two short of the child count so that the look-ahead at i + 2 stays within the
        // visible children.
        final int n = lm.getChildCount() - 2;
        for (int i = 0; i < n; ++i) {
            final View v = lm.getChildAt(i);

            if (v.getVisibility() != View.VISIBLE)
                continue;

            final ClubsAdapterLand.ItemType type = getType(v, parent);
            // Children alternate left, right within a block. From a left cell, i + 2 is the next
            // left cell; from a right cell, i + 1 is the next left cell or a header.
            switch (type) {
                case REGULAR_L:
                    final View opp = lm.getChildAt(i + 2);
                    // No line is drawn under the last row of a block, which is detected by a
                    // header coming next.
                    if (getType(opp, parent) != ClubsAdapterLand.ItemType.HEADER) {
                        drawDivider(c, v.getLeft(), v.getBottom(), v.getWidth());
                    }
                    break;
                case REGULAR_R:
                    final View nextR = lm.getChildAt(i + 1);
                    if (getType(nextR, parent) != ClubsAdapterLand.ItemType.HEADER) {
                        drawDivider(c, v.getLeft(), v.getBottom(), v.getWidth());
                    }
                    break;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mIsLandOrientation)
            onDrawOverLand(c, parent, state);
        else
            onDrawOverPort(c, parent, state);
    }

    public void getItemOffsetsPort(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final boolean isRegularChild = isRegularItem(view, parent);
        final int bottom = isRegularChild ? mVerticalMargin : 0;
        // Every item gets top spacing, and only regular items also get bottom spacing, which forms
        // the gap the divider is drawn into.
        outRect.set(0, mVerticalMargin, 0, bottom);
    }

    public void getItemOffsetsLand(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final ClubsAdapterLand.ItemType type = getType(view, parent);
        // Left cells get spacing on their right side and right cells on their left side, which
        // forms the gap between the columns. Headers get only top spacing.
        if (type == ClubsAdapterLand.ItemType.REGULAR_L)
            outRect.set(0, mVerticalMargin, mHorizontalMargin, mVerticalMargin);
        else if (type == ClubsAdapterLand.ItemType.REGULAR_R)
            outRect.set(mHorizontalMargin, mVerticalMargin, 0, mVerticalMargin);
        else
            outRect.set(0, mVerticalMargin, 0, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mIsLandOrientation)
            getItemOffsetsLand(outRect, view, parent, state);
        else
            getItemOffsetsPort(outRect, view, parent, state);
    }

    private void drawDivider(Canvas c, int left, int bottom, int width) {
        // The line is rebuilt only when the width differs from the cached one, so cells of equal
        // width share one bitmap.
        if (mCachedLineWidth != width || mCachedLine == null) {
            mCachedLine = createLine(width);
            mCachedLineWidth = width;
        }

        // Example: with bottom 100, vertical margin 8 and half height 2, the top is 110, inside
        // the spacing below the cell.
        int top = bottom + mHalfHeight + mVerticalMargin;
        c.drawBitmap(mCachedLine, left, top, null);
    }

    private Bitmap createLine(int width) {
        Bitmap newLine = Bitmap.createBitmap(width, mHalfHeight * 2, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(newLine);
        // Tiles the element from the left edge; when the width is not a multiple of the element
        // width, the last copy is clipped by the bitmap bounds.
        for (int i = 0; i < width; i += mWidth) {
            float left = i;
            c.drawBitmap(mDividerElement, left, 0.f, null);
        }
        return newLine;
    }

    private static ClubsAdapterLand.ItemType getType(View v, RecyclerView parent) {
        final RecyclerView.ViewHolder vh = parent.getChildViewHolder(v);
        int viewType = vh.getItemViewType();
        // Maps the view type back to the enum, reading it as a ClubsAdapterLand ordinal.
        return ClubsAdapterLand.ItemType.values()[viewType];
    }

    private static boolean isRegularItem(View v, RecyclerView parent) {
        final RecyclerView.ViewHolder vh = parent.getChildViewHolder(v);
        return vh.getItemViewType() == ClubsAdapter.ItemType.REGULAR.ordinal();
    }
}
