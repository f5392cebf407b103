/*
 * Draws a thin horizontal line, inset on both sides, along the top edge of team rows, on top of
 * the child views. A team row gets the line only when it is not the first laid-out child and the
 * child just before it is not a header, so the first team under a header has no line above it.
 * Stroke width and inset are converted from dp to pixels once, at construction.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int COLOR = Color.parseColor("#474d4f");

    private static final int INSET_PADDING_DIP = 16;

    private static final Rect BOUNDS_RECT = new Rect();

    private final Drawable mDrawable = new ColorDrawable(COLOR);

    private final int mStrokeWidth;
    private final int mClipPadding;

    DividerItemDecoration(Context context) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        // Example: at density 2.0 the stroke is 2 px and the inset 32 px; at density 1.5 the cast
        // truncates 1.5 to a 1 px stroke and the inset is 24 px.
        mClipPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INSET_PADDING_DIP, dm);
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final RecyclerView.Adapter adapter = parent.getAdapter();
        if (layoutManager == null || adapter == null) return;

        c.save();

        // Despite its name, the flag is true after any non-header child, including player rows. It
        // starts false, so the first visible child never gets a line.
        boolean previousElementIsTeam = false;

        final int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = layoutManager.getChildAt(i);
            final RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            if (holder == null) continue;

            final int type = holder.getItemViewType();

            if (type == Item.TYPE_TEAM && previousElementIsTeam) {
                drawDivider(c, holder);
            }

            // !NOTE dont draw header divider
            previousElementIsTeam = type != Item.TYPE_HEADER;
        }

        c.restore();
    }

    private void drawDivider(Canvas c, RecyclerView.ViewHolder holder) {
        final View v = holder.itemView;

        // Update bounds rect
        final Rect rect = BOUNDS_RECT;
        // Every side is set after the reset, so the Rect reused from the previous row carries
        // nothing over.
        rect.setEmpty();
        rect.top = v.getTop();
        // The line starts at the row's top edge and extends mStrokeWidth downward, inside the row,
        // and its left and right ends are pulled in by mClipPadding.
        rect.bottom = rect.top + mStrokeWidth;
        rect.left = v.getLeft() + mClipPadding;
        rect.right = v.getRight() - mClipPadding;

        // Support animation
        final int additionalLeft = Math.round(v.getTranslationX());
        final int additionalTop = Math.round(v.getTranslationY());
        // Translation is added so the line moves with rows during item animations.
        rect.offset(additionalLeft, additionalTop);

        // Support animation
        final Drawable drawable = mDrawable;
        drawable.setBounds(rect);
        // Row alpha is copied to the line, so an alpha of 0.5 becomes 127.
        drawable.setAlpha((int) (v.getAlpha() * 255.0F));
        drawable.draw(c);
    }
}
