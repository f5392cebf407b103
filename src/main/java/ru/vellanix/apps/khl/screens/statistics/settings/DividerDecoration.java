/*
 * Draws a divider under each attached row except the last, and pads every row left and right by
 * one dimension. The divider bitmap is built on the first draw by tiling a small element image
 * across a row's width. It is then cached and reused for all later rows.
 */
package ru.vellanix.apps.khl.screens.statistics.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;

class DividerDecoration extends RecyclerView.ItemDecoration {

    private Bitmap mDividerElement;
    /**
     * Built once, from the width of the first row drawn; later rows reuse it even if their width
     * differs.
     */
    private Bitmap mDividerCache;
    private int mPadding;

    public DividerDecoration(Context context) {
        mPadding = (int) context.getResources().getDimension(R.dimen.toolbar_padding_right);
        mDividerElement = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.feed_light_divider_element);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Subtracting one leaves out the last attached child, so no divider is drawn below it.
        final int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            drawDivider(c, child.getLeft(), child.getBottom(), child.getWidth());
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mPadding, 0, mPadding, 0);
    }

    private void drawDivider(Canvas c, int dx, int dy, int dw) {
        if (mDividerCache == null) {
            mDividerCache = createDivider(dw, mDividerElement);
        }
        c.drawBitmap(mDividerCache, dx, dy, null);
    }

    private Bitmap createDivider(int w, Bitmap element) {
        Bitmap b = Bitmap.createBitmap(w, element.getHeight(), Bitmap.Config.ARGB_8888);
        int elementWidth = element.getWidth();
        Canvas c = new Canvas(b);
        // The element is tiled left to right and the last copy is clipped at the bitmap edge; e.g.
        // w 100 with element width 30 draws at 0, 30, 60 and 90, keeping 10 pixels of the last
        // copy.
        for (int x = 0; x < w; x+=elementWidth) {
            c.drawBitmap(element, x, 0, null);
        }
        return b;
    }
}
