/*
 * Item decoration for the video list that sets spacing around rows by view kind and draws a tiled
 * divider image between adjacent rows, skipping any row that is a header or is followed by one.
 * The divider image is decoded once, and a strip tiled across the canvas width is built lazily and
 * rebuilt only when the canvas width changes.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ui.TranslationView;
import ui.YandexPlusTranslationView;

import ru.vellanix.apps.khl.screens.game.video.view.VideoHeaderView;
import ru.mirerix.khl.R;

final class VideoDividerDecoration extends RecyclerView.ItemDecoration {

    private final Bitmap dividerBitmap;

    private int cachedWidth = -1;
    private Bitmap cachedBitmap;
    /**
     * Half the tile height, but at least 1, so the strip passed to createBitmap always has a
     * positive height.
     */
    private final int halfHeight;
    private final int elementWidth;
    private final int margin;

    /**
     * The strip is the canvas width minus both side margins wide and twice halfHeight tall, with
     * tiles drawn left to right every elementWidth pixels; a width of 1080 with a margin of 16
     * gives a 1048-pixel strip.
     */
    private Bitmap createTiledBitmap(int canvasWidth) {
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth - margin * 2, halfHeight * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int x = 0; x < canvasWidth; x += elementWidth) {
            canvas.drawBitmap(dividerBitmap, x, 0, null);
        }
        return bitmap;
    }

    private void drawDivider(Canvas canvas, int top) {
        int canvasWidth = canvas.getWidth();
        if (cachedWidth != canvasWidth || cachedBitmap == null) {
            cachedBitmap = createTiledBitmap(canvasWidth);
            cachedWidth = canvasWidth;
        }
        // With a margin of 16 and a halfHeight of 2, a divider whose top is 100 is drawn at y
        // 100+2+16+8 = 126, inset by the margin on the left.
        canvas.drawBitmap(cachedBitmap, margin, top + halfHeight + margin + (margin / 2), null);
    }

    public VideoDividerDecoration(Context context) {
        Resources resources = context.getResources();
        dividerBitmap = BitmapFactory.decodeResource(resources, R.drawable.feed_light_divider_element);
        halfHeight = Math.max(dividerBitmap.getHeight() / 2, 1);
        elementWidth = dividerBitmap.getWidth();
        margin = (int) resources.getDimension(R.dimen.calendar_item_vertical_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view instanceof VideoHeaderView) {
            // Headers get side insets only, with no vertical gap.
            outRect.set(margin, 0, margin, 0);
        } else if (view instanceof TranslationView || view instanceof YandexPlusTranslationView) {
            // Translation cards get a double margin below them and none above.
            outRect.set(margin, 0, margin, margin * 2);
        } else {
            // The first and last rows have no neighbour on one side, so they keep the full margin
            // there.
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();

            if (position > 0) {
                int previousItemType = adapter.getItemViewType(position - 1);

                // no gap next to a header item (view type 0)
                if (previousItemType == 0) {
                    outRect.top = 0;
                } else {
                    outRect.top = margin;
                }
            } else {
                outRect.top = margin;
            }
            if (position < adapter.getItemCount() - 1) {
                int nextItemType = adapter.getItemViewType(position + 1);

                if (nextItemType == 0) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = margin;
                }
            } else {
                outRect.bottom = margin;
            }
            outRect.left = outRect.right = margin;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childrenCount = parent.getChildCount();
        // The loop stops before the last visible child, so dividers are drawn only between two
        // visible children.
        for (int i = 0, last = childrenCount - 1; i < last; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof VideoHeaderView) continue;
            if (parent.getChildAt(i + 1) instanceof VideoHeaderView) continue;
            // The divider starts half a margin above the child's bottom edge.
            int top = child.getBottom() - (margin / 2);
            drawDivider(canvas, top);
        }
    }
}
