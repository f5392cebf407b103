/*
 * Draws a tiled horizontal divider between neighbouring calendar event rows in a RecyclerView and
 * sets the spacing around each item. getItemOffsets gives event rows side padding. It adds a
 * bottom gap of four paddings when the row is the last adapter item or the next item has view type
 * 1; every other view gets padding on all four sides. onDrawOver finds each event child whose next
 * child is also an event and calls drawDivider. drawDivider builds a strip by repeating the
 * divider bitmap and caches it until the canvas width changes.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;

final class CalendarDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single divider tile, decoded once in the constructor and repeated horizontally by
     * createLine.
     */
    private final Bitmap mDividerElement;
    /**
     * Starts at -1 so no real canvas width matches it, which forces the first strip to be built.
     */
    private int mCachedLineWidth = -1;
    private Bitmap mCachedLine;
    private final int mHalfHeight;
    private final int mWidth;
    private final int mPadding;

    public CalendarDividerDecoration(Context context) {
        super();

        final Resources res = context.getResources();
        mDividerElement = BitmapFactory.decodeResource(res, R.drawable.feed_light_divider_element);
        // Clamped to at least 1 so the strip is never zero pixels tall; a 5-pixel tile gives 2, so
        // the strip is 4 pixels tall.
        mHalfHeight = Math.max(mDividerElement.getHeight() / 2, 1);
        mWidth = mDividerElement.getWidth();

        // getDimension returns pixels as a float; the cast truncates it.
        mPadding = (int) res.getDimension(R.dimen.club_padding);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // For the last child, getChildAt(i + 1) is out of range and returns null, so
            // instanceof is false and no divider is drawn below the final visible row.
            if (child instanceof CalendarEventView && parent.getChildAt(i + 1) instanceof CalendarEventView) {
                drawDivider(c, child.getBottom() + mPadding);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view instanceof CalendarEventView) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();

            outRect.top = 0;

            // view type 1 follows the last event of a block
            if (position < adapter.getItemCount() - 1
                    && adapter.getItemViewType(position + 1) != 1) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = mPadding * 4;
            }
            outRect.left = mPadding;
            outRect.right = mPadding;
        } else {
            // Non-event views get equal padding on all sides.
            outRect.set(mPadding, mPadding, mPadding, mPadding);
        }

    }

    private void drawDivider(Canvas c, int y) {

        int width = c.getWidth();
        // Rebuilds the strip only when the canvas width changes, for example after rotation,
        // instead of on every frame.
        if (mCachedLineWidth != width || mCachedLine == null) {
            mCachedLine = createLine(width);
            mCachedLineWidth = width;
        }

        // With child bottom 200, padding 10 and half height 2: y is 210, and posY = 2 + 210 + 10 +
        // 5 = 227.
        int posY = mHalfHeight + y + mPadding + mPadding / 2;
        // The left offset of one padding matches the strip width of width minus two paddings,
        // leaving equal margins on both sides.
        c.drawBitmap(mCachedLine, mPadding, posY, null);

    }

    private Bitmap createLine(int width) {
        // The loop tiles from x = 0 in steps of one tile width; any tile that reaches past the
        // bitmap's right edge is clipped by its canvas.
        Bitmap bmp = Bitmap.createBitmap(width - mPadding * 2, mHalfHeight * 2, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        for (int x = 0; x < width; x += mWidth) {
            c.drawBitmap(mDividerElement, x, 0, null);
        }
        return bmp;
    }
}
