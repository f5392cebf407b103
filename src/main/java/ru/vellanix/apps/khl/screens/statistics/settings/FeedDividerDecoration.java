/*
 * Draws a horizontal divider under list rows by repeating a small drawable side by side, and
 * insets every row by the same padding on left and right. The constructor decodes the element
 * image once. onDrawOver walks the attached children, and drawDivider builds one tiled strip on
 * first use and reuses it for every row.
 */
package ru.vellanix.apps.khl.screens.statistics.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

class FeedDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Horizontal inset in pixels, applied to both sides of every row; the cast truncates the float
     * dimension.
     */
    private int padding;
    private Bitmap elementBitmap;
    private Bitmap tiledBitmap;

    public FeedDividerDecoration(Context context) {
        padding = (int) context.getResources()
                .getDimension(R.dimen.toolbar_padding_right);
        elementBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.feed_light_divider_element);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(padding, 0, padding, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        // Subtracting one leaves the last attached child without a divider; with one or zero
        // children nothing is drawn.
        final int childCount = parent.getChildCount() - 1;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            drawDivider(canvas, child.getLeft(), child.getBottom(), child.getWidth());
        }
    }

    private void drawDivider(Canvas canvas, int left, int top, int width) {
        Bitmap bitmap;
        // The strip is built once, from the width of the first child drawn, and later rows reuse
        // it whatever their own width.
        if (tiledBitmap == null) {
            tiledBitmap = createTiledBitmap(width, elementBitmap);
        }
        bitmap = tiledBitmap;
        canvas.drawBitmap(bitmap, left, top, null);
    }

    private Bitmap createTiledBitmap(int width, Bitmap bitmap) {
        final Bitmap tiledBitmap = Bitmap.createBitmap(width, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final int elementWidth = bitmap.getWidth();
        final Canvas canvas = new Canvas(tiledBitmap);
        // Copies are placed every elementWidth pixels until x reaches width, and the strip's edge
        // clips the last one; width 100 with a 30-pixel element gives copies at 0, 30, 60 and 90.
        for (int x = 0; x < width; x += elementWidth) {
            canvas.drawBitmap(bitmap, x, 0, null);
        }
        return tiledBitmap;
    }

}
