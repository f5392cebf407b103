/*
 * Draws a tiled bitmap line between neighbouring RecyclerView rows of chosen view types and
 * reserves space for it. A Callback picks the types; the int constructor builds one that matches a
 * single type. getItemOffsets gives every row side padding and adds bottom space after a matching
 * row, while onDrawOver paints the line below each matching row that is followed by another
 * matching row. The line bitmap is cached and rebuilt only when the canvas width changes.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;

/**
 * Делает некрасивую линию вместо деления
 * Предполагается, что вью в элементе тянется на всю ширину, и для исключения такого случая его можно задавть
 * в конструкторе.
 */
@Deprecated
public final class CalendarEventDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Source tile decoded once; its width is the tiling step, and half its height, at least 1,
     * sets the line height and the vertical shift.
     */
    private final Bitmap mDividerElement;
    private final int mHalfHeight;
    private final int mWidth;
    private final int mPadding;
    private final Callback mCallback;

    private int mCachedLineWidth = -1;
    private Bitmap mCachedLine;


    public CalendarEventDividerDecoration(Context context, final int viewType) {
        this(context, createCallbackForType(viewType));
    }

    public CalendarEventDividerDecoration(Context context, Callback callback) {
        final Resources resources = context.getResources();
        mDividerElement = BitmapFactory.decodeResource(resources, R.drawable.feed_light_divider_element);
        mHalfHeight = Math.max(mDividerElement.getHeight() / 2, 1);
        mWidth = mDividerElement.getWidth();
        mPadding = (int) resources.getDimension(R.dimen.calendar_item_vertical_margin);
        mCallback = callback;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager lm = parent.getLayoutManager();
        final RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (lm == null || adapter == null) {
            return;
        }

        for (int i = 0, n = lm.getChildCount(); i < n; ++i) {
            final View child = lm.getChildAt(i);
            final RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            int adapterPosition = holder.getAdapterPosition();
            // A line is drawn only between two matching rows, so rows with no position, other
            // types, the last row, or a row before a non-matching one are skipped.
            if (adapterPosition == RecyclerView.NO_POSITION
                    || mCallback.drawForType(holder.getItemViewType()) == false
                    || adapterPosition >= adapter.getItemCount() - 1
                    || mCallback.drawForType(adapter.getItemViewType(adapterPosition + 1)) == false) {
                continue;
            }

            drawDivider(c, child.getBottom() + mPadding);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

        final int pos = holder.getAdapterPosition();
        // Non-matching or detached rows get only side padding, with no top or bottom gap.
        if (mCallback.drawForType(holder.getItemViewType()) == false || pos == RecyclerView.NO_POSITION) {
            outRect.set(mPadding, 0, mPadding, 0);
            return;
        }

        final RecyclerView.Adapter<?> adapter = parent.getAdapter();
        outRect.top = 0;
        // There is no gap before a non-matching next row; otherwise, including the last row, the
        // gap is four paddings, e.g. 32 px for an 8 px padding.
        if (pos < adapter.getItemCount() - 1 && mCallback.drawForType(adapter.getItemViewType(pos + 1)) == false) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = mPadding * 4;
        }
        outRect.left = mPadding;
        outRect.right = mPadding;
    }

    private void drawDivider(Canvas c, int y) {
        final int width = c.getWidth();
        if (mCachedLineWidth != width || mCachedLine == null) {
            mCachedLine = createLine(width);
            mCachedLineWidth = width;
        }

        // The incoming y is already the row bottom plus padding; with padding 8 and half-height 2
        // this adds 14 more, so the line starts 22 px below the row.
        y += mHalfHeight + mPadding + (mPadding / 2);
        c.drawBitmap(mCachedLine, mPadding, y, null);
    }

    private Bitmap createLine(int width) {
        // The bitmap is the canvas width minus both side paddings, matching its drawing at x =
        // padding; its height is twice the half-height, so a 5 px tile gives a 4 px line.
        final Bitmap ret = Bitmap.createBitmap(width - mPadding * 2, mHalfHeight * 2, Bitmap.Config.ARGB_8888);

        final Canvas c = new Canvas(ret);
        // The loop tiles across the full canvas width, and tiles past the narrower bitmap's edge
        // are clipped.
        for (int x = 0; x < width; x += mWidth) {
            c.drawBitmap(mDividerElement, x, 0f, null);
        }
        return ret;
    }

    private static Callback createCallbackForType(final int type) {
        return viewType -> type == viewType;
    }

    interface Callback {
        boolean drawForType(int viewType);
    }
}
