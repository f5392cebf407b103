/*
 * Draws a tiled divider line between adjacent regular club rows and spaces rows vertically. Every
 * row gets top padding, regular rows bottom padding too, and onDrawOver draws below a regular row
 * only when the next child is also regular. The line bitmap is built once per canvas width and
 * reused.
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

import ru.vellanix.apps.khl.R;

class ClubsDecoration extends RecyclerView.ItemDecoration {

    private final Bitmap mDividerElement;
    private final int mHalfHeight;
    private final int mWidth;
    private final int mPadding;
    private Bitmap mCachedLine;
    private int mCachedLineWidth = -1;

    ClubsDecoration(Context ctx) {
        Resources r = ctx.getResources();
        mDividerElement = BitmapFactory.decodeResource(r, R.drawable.feed_light_divider_element);
        // At least 1, so the line bitmap never has zero height: a 1-pixel element gives 1 / 2 = 0,
        // raised to 1, which makes a 2-pixel line.
        mHalfHeight = Math.max(mDividerElement.getHeight() / 2, 1);
        mWidth = mDividerElement.getWidth();
        mPadding = (int) r.getDimension(R.dimen.filters_item_vertical_margin);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int lastIdx = childCount - 1;
        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            // The last visible child is skipped because it has no neighbour on screen.
            if (isRegularItem(child, parent) && i < lastIdx) {
                View next = parent.getChildAt(i + 1);
                if (isRegularItem(next, parent)) {
                    drawDivider(c, child.getBottom());
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, mPadding, 0, isRegularItem(view, parent) ? mPadding : 0);
    }

    private static boolean isRegularItem(View child, RecyclerView parent) {
        ClubsAdapter.ItemType itemType = ClubsAdapter.ItemType.REGULAR;
        // Relies on ClubsAdapter using the ItemType ordinal as its view type.
        return parent.getChildViewHolder(child).getItemViewType() == itemType.ordinal();
    }

    private void drawDivider(Canvas c, int top) {
        final int width = c.getWidth();

        if (mCachedLineWidth != width || mCachedLine == null) {
            mCachedLine = createLine(width);
            mCachedLineWidth = width;
        }
        // Example: bottom 200, padding 8 and half height 2 put the top of the line at 210.
        c.drawBitmap(mCachedLine, 0, top + mHalfHeight + mPadding, null);
    }

    // tiles the divider element horizontally across the given width
    private Bitmap createLine(int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, mHalfHeight * 2, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // Width 100 with element width 30 draws tiles at 0, 30, 60 and 90; the bitmap edge clips
        // the last one to 10 pixels.
        for (int i = 0; i < width; i += mWidth) {
            c.drawBitmap(mDividerElement, i, 0, null);
        }
        return bitmap;
    }
}
