/*
 * Draws a thin divider over the top edge of match rows, inset 16 dp on both sides. Each onDrawOver
 * pass walks the laid-out children in order and skips the first holder it meets, so the topmost
 * visible row never gets a line. The line follows each row's translation and alpha, so it moves
 * and fades with animated rows.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class MatchesDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Reused for every divider, so drawing allocates no rectangles; each use resets it first.
     */
    private static final Rect TEMP_RECT = new Rect();

    private final Drawable divider;
    private final int dividerHeight;
    private final int horizontalInset;

    private void drawDivider(final Canvas c, final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final Rect tempRect = TEMP_RECT;
        tempRect.setEmpty();
        int bottom;
        tempRect.top = bottom = view.getTop();
        tempRect.bottom = bottom + this.dividerHeight;
        tempRect.left = view.getLeft() + horizontalInset;
        tempRect.right = view.getRight() - horizontalInset;
        tempRect.offset(Math.round(view.getTranslationX()), Math.round(view.getTranslationY()));
        divider.setBounds(tempRect);
        // Row alpha 0..1 is scaled to drawable alpha 0..255, e.g. 0.5 gives 127 after truncation.
        divider.setAlpha((int)(255 * view.getAlpha()));
        divider.draw(c);
    }

    MatchesDividerDecoration(@NonNull final Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.calendar_list_divider);
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses the drawable's own height when positive, otherwise 1 dp, e.g. 2 px at density 2.0.
        this.dividerHeight = divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        this.horizontalInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
    }

    @Override
    public final void onDrawOver(@NonNull final Canvas c, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final RecyclerView.Adapter adapter = parent.getAdapter();
        if (layoutManager != null && adapter != null) {
            c.save();
            final int childCount = layoutManager.getChildCount();
            // a divider goes above every match item except the first visible holder
            for (int i = 0, drawDivider = 0; i < childCount; i++) {
                final RecyclerView.ViewHolder holder = parent.getChildViewHolder(layoutManager.getChildAt(i));
                if (holder != null) {
                    // Type 1 is a match row, so vote rows never get a line; the flag is set by any
                    // non-null holder, vote rows included.
                    if (holder.getItemViewType() == 1 && drawDivider != 0) {
                        drawDivider(c, holder);
                    }
                    drawDivider = 1;
                }
            }
            c.restore();
        }
    }
}
