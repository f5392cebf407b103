/*
 * Paints a background stripe under each type 5 row at an even adapter position, so those rows
 * alternate between striped and plain. It draws in onDraw, beneath the row views, over each row's
 * full bounds.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class StripeItemDecoration extends RecyclerView.ItemDecoration {
    private static final int STRIPE_COLOR = Color.parseColor("#1f2426");
    private static final Rect tempRect = new Rect();

    private final Drawable stripeDrawable;

    /**
     * Copies translation and alpha from the row, so the stripe follows item animations.
     */
    private void drawStripe(Canvas c, RecyclerView.ViewHolder vh) {
        View child = vh.itemView;
        Rect rect = tempRect;
        rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        rect.offset(Math.round(child.getTranslationX()), Math.round(child.getTranslationY()));
        stripeDrawable.setBounds(rect);
        stripeDrawable.setAlpha((int) (child.getAlpha() * 255f));
        stripeDrawable.draw(c);
    }

    StripeItemDecoration() {
        this.stripeDrawable = new ColorDrawable(STRIPE_COLOR);
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        RecyclerView.Adapter adapter = parent.getAdapter();

        if (lm == null || adapter == null) {
            return;
        }

        c.save();
        final int count = lm.getChildCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder vh = parent.findContainingViewHolder(lm.getChildAt(i));
            if (vh == null) {
                continue;
            }

            // Rows without an adapter position, such as rows being removed, are skipped because
            // their parity can't be decided.
            int pos = vh.getAdapterPosition();
            int type = vh.getItemViewType();
            if (type != 5 || pos == RecyclerView.NO_POSITION) {
                continue;
            }

            // Parity uses the absolute adapter position, which counts rows of every type. Example:
            // type 5 rows at positions 4, 5 and 6 get stripes on 4 and 6.
            if (pos % 2 == 0) {
                drawStripe(c, vh);
            }
        }
        c.restore();
    }
}
