/*
 * Paints a dark strip behind every other block of rows, where each block starts at a BLOCK_HEADER
 * item. onDraw first asks mustFillBackground for the state of the first attached child by scanning
 * adapter view types from position 0. It then walks the remaining children, flipping that state at
 * each further block header, and drawBackground paints each row that is filled. The single
 * MustFillBackgroundResult and Rect are reused by every draw.
 */
package ru.vellanix.apps.khl.screens.mastercard.season.itemlist;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.ItemType;

public final class StripBackgroundItemDecoration extends RecyclerView.ItemDecoration {
    private static final int COLOR = Color.parseColor("#1f2426");

    private final Rect mBoundsRect = new Rect();

    private final MustFillBackgroundResult mMustFillBackgroundRESULT = new MustFillBackgroundResult();

    private final Drawable mDrawable;

    {
        mDrawable = new ColorDrawable(COLOR);
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final RecyclerView.Adapter<?> adapter = parent.getAdapter();
        final int childCount = layoutManager != null ? layoutManager.getChildCount() : 0;
        if (layoutManager == null || adapter == null || childCount <= 0) {
            return;
        }
        final View child0 = layoutManager.getChildAt(0);
        final RecyclerView.ViewHolder viewHolder0 = parent.getChildViewHolder(child0);

        final MustFillBackgroundResult result = mMustFillBackgroundRESULT;
        boolean fill;
        final int position0 = viewHolder0.getAdapterPosition();
        // A first child with no adapter position makes the whole frame skip painting.
        if (position0 == RecyclerView.NO_POSITION) {
            return;
        }
        mustFillBackground(adapter, position0, result);
        fill = result.mustFill;
        if (result.mustFill) {
            drawBackground(canvas, viewHolder0);
        }

        boolean hasHeaderParent = result.mustFill;  // result is passed from previous call mustFillBackground()
        boolean hasHeader = result.fillAllowed;
        // The walk treats later children as following the first in adapter order. The first header
        // met after rows that sit outside any block starts an unfilled block, which is why the
        // toggle waits for hasHeader. E.g. a first child before any header, then BLOCK_HEADER,
        // PLAYER, BLOCK_HEADER: rows stay unfilled until the second header and are filled from
        // there on.
        for (int i = 1; i < childCount; i++) {
            final View childView = layoutManager.getChildAt(i);
            final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(childView);
            final int itemType = viewHolder.getItemViewType();
            if (itemType == ItemType.BLOCK_HEADER.toInt()) {
                if (hasHeader) {
                    hasHeaderParent = !hasHeaderParent;
                }
                hasHeader = true;
            }
            fill = hasHeaderParent;
            if (fill) {
                drawBackground(canvas, viewHolder);
            }
        }
    }

    /**
     * Output holder for mustFillBackground, kept as one instance so onDraw creates no object for
     * it.
     */
    private static class MustFillBackgroundResult {

        // true if the background should be filled for viewHolder
        private boolean mustFill;

        // there is a header item on top of viewHolder
        private boolean fillAllowed;

    }

    /**
     * reverseLine starts true and flips at each block header, so the first block is unfilled, the
     * second filled, and so on; rows before the first header are never filled. E.g. types HEADER,
     * BLOCK_HEADER, PLAYER, BLOCK_HEADER, FAN give false for position 2 and true for position 4. A
     * position at or beyond the item count throws IllegalArgumentException.
     */
    private static MustFillBackgroundResult mustFillBackground(RecyclerView.Adapter<?> adapter, int position, MustFillBackgroundResult outResult) {
        boolean fill = false;
        boolean fillAllowed = false;
        boolean reverseLine = true;
        final int itemCount = adapter.getItemCount();
        // each header item switches background line (filled or non-filled)
        for (int i = 0; i < itemCount; i++) {
            final int itemType = adapter.getItemViewType(i);
            if (itemType == ItemType.BLOCK_HEADER.toInt()) {
                reverseLine = !reverseLine;
                fillAllowed = true;
            }
            if (position == i) {
                fill = fillAllowed && reverseLine;
                outResult.fillAllowed = fillAllowed;
                outResult.mustFill = fill;
                return outResult;
            }
        }
        throw new IllegalArgumentException("Illegal position");
    }


    private void drawBackground(Canvas canvas, RecyclerView.ViewHolder viewHolder) {
        final View view = viewHolder.itemView;

        Rect boundsRect = mBoundsRect;
        boundsRect.set(
                view.getLeft(),
                view.getTop(),
                view.getRight(),
                view.getBottom());
        // Shifting by the translation keeps the strip on rows being moved by an animation, and the
        // alpha follows the row's fade, e.g. a view alpha of 0.5 gives 127.
        boundsRect.offset(
                Math.round(view.getTranslationX()),
                Math.round(view.getTranslationY()));

        mDrawable.setBounds(boundsRect);
        mDrawable.setAlpha((int) (255f * view.getAlpha()));
        mDrawable.draw(canvas);
    }
}
