/*
 * Draws a tiled bitmap divider at the top of every row that starts a new season, and insets all
 * rows horizontally by a margin. The divider strip is built on first use by tiling the resource
 * across the width, cached, and rebuilt only when the canvas width changes. It assumes the
 * RecyclerView's adapter is a TournamentListAdapter.
 */
package ru.vellanix.apps.khl.screens.tournament;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

public final class TournamentDividerDecoration extends RecyclerView.ItemDecoration {

    private final Bitmap dividerBitmap;
    /**
     * Half the bitmap height, but at least 1. A 1px bitmap gives 0, which is raised to 1, so the
     * strip is 2px high; a 5px bitmap gives 2 and a 4px strip.
     */
    private final int halfHeight;
    private final int tileWidth;
    private final int marginPx;

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // Only left and right insets are added, and the divider is drawn over rows rather than
        // between them.
        outRect.set(marginPx, 0, marginPx, 0);
    }

    private Bitmap cachedPattern;
    /**
     * -1 forces the strip to be built on the first draw.
     */
    private int cachedWidth = -1;

    private Bitmap createPattern(final int width) {
        // The strip is the width less both margins, for example 1080 − 2×16 = 1048. Tiles run to
        // the full width, and any part past the strip edge is clipped.
        final Bitmap pattern = Bitmap.createBitmap(width - marginPx * 2, halfHeight * 2, Bitmap.Config.ARGB_8888);
        final Canvas patternCanvas = new Canvas(pattern);
        for (int x = 0; x < width; x += tileWidth) {
            patternCanvas.drawBitmap(dividerBitmap, x, 0, null);
        }
        return pattern;
    }

    private void drawDivider(final Canvas canvas, final int yPos) {
        final int width = canvas.getWidth();
        // A rotation or resize changes the width and triggers a rebuild.
        if (cachedWidth != width || cachedPattern == null) {
            cachedPattern = createPattern(width);
            cachedWidth = width;
        }
        // Drawn at marginPx so it lines up with the inset rows.
        canvas.drawBitmap(cachedPattern, marginPx, yPos, null);
    }

    @Override
    public void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        // The cast fails if a different adapter is ever set on this list.
        final TournamentListAdapter adapter = (TournamentListAdapter) parent.getAdapter();
        for (int i = 0; i < childCount; ++i) {
            final View child = parent.getChildAt(i);
            final int adapterPosition = parent.getChildAdapterPosition(child);
            // Position 0 never gets a divider, and NO_POSITION (-1) is also skipped by the > 0
            // test.
            if (adapterPosition > 0 && adapter.startsNewSeason(adapterPosition)) {
                drawDivider(c, child.getTop());
            }
        }
    }

    public TournamentDividerDecoration(final Context context) {
        final Resources resources = context.getResources();
        dividerBitmap = BitmapFactory.decodeResource(resources, R.drawable.feed_light_divider_element);
        halfHeight = Math.max(dividerBitmap.getHeight() / 2, 1);
        tileWidth = dividerBitmap.getWidth();
        marginPx = (int) resources.getDimension(R.dimen.tournament_item_margin);
    }
}
