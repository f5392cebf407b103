/*
 * Sets item spacing and draws tiled bitmap dividers for a RecyclerView, using portrait or
 * landscape rules chosen once at construction. View type 0 is the regular item; in landscape,
 * types 0 and 1 get full margins and dividers, and other types get no bottom margin. A divider is
 * a strip made by repeating one element bitmap across the item width, cached until the width
 * changes.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.Utils;

class ClubsDecoration extends RecyclerView.ItemDecoration {

    private final Bitmap mDividerElement;
    private final int mWidth;
    private final int mHalfHeight;
    private final int mVerticalMargin;
    private final int mHorizontalMargin;
    /**
     * Read only in the constructor, so a rotation takes effect only with a new decoration.
     */
    private boolean mIsLandOrientation;

    ClubsDecoration(@NonNull Context context) {
        final Resources resources = context.getResources();
        mDividerElement = BitmapFactory.decodeResource(resources, R.drawable.feed_light_divider_element);
        // Kept at least 1 so the strip never has zero height: a 1-pixel element gives 0, raised to
        // 1, so a 2-pixel strip.
        mHalfHeight = Math.max(mDividerElement.getHeight() / 2, 1);
        mWidth = mDividerElement.getWidth();
        mVerticalMargin = (int) resources.getDimension(R.dimen.filters_item_vertical_margin);
        mHorizontalMargin = (int) resources.getDimension(R.dimen.filters_horizontal_margin);
        mIsLandOrientation = Utils.isLandscapeOrientation(context);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mIsLandOrientation) {
            onDrawOverLand(c, parent, state);
        } else {
            onDrawOverPort(c, parent, state);
        }
    }

    public void onDrawOverPort(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int lastChildIndex = childCount - 1;

        for(int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // A divider goes under a regular item only when the next attached child is also
            // regular, so none follows the last child or precedes another type.
            if (isRegularItem(child, parent) && i < lastChildIndex) {
                if (isRegularItem(parent.getChildAt(i + 1), parent)) {
                    drawDivider(c, child.getLeft(), child.getBottom(), child.getWidth());
                }
            }
        }
    }

    public void onDrawOverLand(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        // Stops two short because type 0 looks two children ahead; with 5 children i runs 0 to 2,
        // so the last two children never get dividers here.
        final int itemsCountToEvaluate = childCount - 2;

        for(int i = 0; i < itemsCountToEvaluate; i++) {
            final View child = parent.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            final int viewType = getType(child, parent);

            switch (viewType) {
                case 0:
                    if (getType(parent.getChildAt(i + 2), parent) != 2) {
                        drawDivider(c, child.getLeft(), child.getBottom(), child.getWidth());
                    }
                    break;
                case 1:
                    if (getType(parent.getChildAt(i + 1), parent) != 2) {
                        drawDivider(c, child.getLeft(), child.getBottom(), child.getWidth());
                    }
                    break;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mIsLandOrientation) {
            getItemOffsetsLand(rect, view, parent, state);
        } else {
            getItemOffsetsPort(rect, view, parent, state);
        }
    }

    public void getItemOffsetsPort(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        final boolean isRegularItem = isRegularItem(view, parent);
        // Only regular items get a bottom gap; in portrait the sides also use the vertical margin.
        final int bottom = isRegularItem ? mVerticalMargin : 0;
        rect.set(mVerticalMargin, mVerticalMargin, mVerticalMargin, bottom);
    }

    public void getItemOffsetsLand(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        final int viewType = getType(view, parent);

        switch(viewType) {
            case 0:
                rect.set(mHorizontalMargin, mVerticalMargin, mHorizontalMargin, mVerticalMargin);
                break;
            case 1:
                rect.set(mHorizontalMargin, mVerticalMargin, mHorizontalMargin, mVerticalMargin);
                break;
            default:
                // Types other than 0 and 1 get no bottom gap.
                rect.set(mHorizontalMargin, mVerticalMargin, mHorizontalMargin, 0);
        }
    }

    private void drawDivider(Canvas c, int left, int top, int width) {
        // The -1 start and null force a build on the first call; after that the strip is rebuilt
        // only when the item width changes.
        if (mCachedLineWidth != width || mCachedLine == null) {
            mCachedLine = createLine(width);
            mCachedLineWidth = width;
        }
        final int offsetTop = top + mHalfHeight;
        // With bottom 100, half height 2 and margin 8, the strip's top lands at 110.
        final int offsetTopWithMargin = offsetTop + mVerticalMargin;

        c.drawBitmap(mCachedLine, left, offsetTopWithMargin, null);
    }

    private int mCachedLineWidth = -1;
    private Bitmap mCachedLine;

    @NonNull
    private Bitmap createLine(int width) {
        // Twice the rounded-down half, so a 5-pixel element gives a 4-pixel strip.
        final Bitmap line = Bitmap.createBitmap(width, mHalfHeight * 2, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(line);

        // Copies start at 0 in steps of the element width, and the last one is clipped at the
        // edge: width 100 with a 30-wide element draws at 0, 30, 60 and 90.
        for (int drawedWidth = 0; drawedWidth < width; drawedWidth += mWidth) {
            canvas.drawBitmap(mDividerElement, drawedWidth, 0, null);
        }

        return line;
    }

    private static int getType(View view, RecyclerView parent) {
        // Uses the adapter's view type from the child's holder, the value both orientations switch
        // on.
        return parent.getChildViewHolder(view).getItemViewType();
    }

    private static boolean isRegularItem(View view, RecyclerView parent) {
        final int viewType = getType(view, parent);
        return viewType == 0;
    }
}
