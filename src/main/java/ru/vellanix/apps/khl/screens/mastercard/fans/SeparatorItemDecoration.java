/*
 * Draws thin dividers on top of the row views, along the top edge of each type 4 row whose
 * preceding laid-out row is not a header. Divider color and size are fixed at construction, and
 * one shared rectangle is reused for every divider drawn.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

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

final class SeparatorItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SEPARATOR_COLOR = Color.parseColor("#474d4f");

    /**
     * Static scratch rectangle, overwritten for each divider.
     */
    private static final Rect tempRect = new Rect();
    private final Drawable dividerDrawable;
    private final int dividerHeight;
    private final int dividerInset;

    /**
     * The divider runs along the row's top edge and spans the row's width minus the inset on each
     * side. It takes the row's translation and alpha, so it moves and fades with item animations;
     * for example, alpha 0.5 gives 127.
     */
    private void drawDivider(Canvas c, RecyclerView.ViewHolder vh) {
        View child = vh.itemView;
        Rect rect = tempRect;
        rect.setEmpty();
        rect.top = child.getTop();
        rect.bottom = rect.top + dividerHeight;
        rect.left = child.getLeft() + dividerInset;
        rect.right = child.getRight() - dividerInset;
        rect.offset(Math.round(child.getTranslationX()), Math.round(child.getTranslationY()));
        dividerDrawable.setBounds(rect);
        dividerDrawable.setAlpha((int) (child.getAlpha() * 255f));
        dividerDrawable.draw(c);
    }

    SeparatorItemDecoration(Context context) {
        this.dividerDrawable = new ColorDrawable(SEPARATOR_COLOR);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Both sizes are converted from dp and truncated; at density 2.0 the height is 2 px and
        // the inset 32 px.
        this.dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics);
        this.dividerInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, metrics);
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        RecyclerView.Adapter adapter = parent.getAdapter();

        if (lm == null || adapter == null) {
            return;
        }

        c.save();
        final int count = lm.getChildCount();
        // Starts false, so the first visible child never gets a divider. A child without a holder
        // is skipped and leaves the flag as the previous row set it.
        boolean afterNonHeader = false;
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder vh = parent.findContainingViewHolder(lm.getChildAt(i));
            if (vh == null) {
                continue;
            }

            int type = vh.getItemViewType();
            // no divider directly below a header row (type 2)
            if (type == 4 && afterNonHeader) {
                drawDivider(c, vh);
            }
            afterNonHeader = type != 2;
        }
        c.restore();
    }
}
