/*
 * Paints a solid dark stripe behind every player row whose adapter position is even, giving player
 * lists alternating backgrounds. onDraw runs before the children are drawn, so the stripe sits
 * beneath the row content. Rows of other types and rows without an adapter position get no stripe,
 * but they still count toward parity.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class BackgroundItemDecoration extends RecyclerView.ItemDecoration {

    private static final int COLOR = Color.parseColor("#1f2426");

    /**
     * Shared by all instances and reused on every draw instead of allocating a Rect per row, so
     * drawing must stay on one thread.
     */
    private static final Rect BOUNDS_RECT = new Rect();

    private final Drawable mDrawable = new ColorDrawable(COLOR);

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final RecyclerView.Adapter adapter = parent.getAdapter();
        if (layoutManager == null || adapter == null) return;

        c.save();

        final int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = layoutManager.getChildAt(i);
            final RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            if (holder == null) continue;

            final int position = holder.getAdapterPosition();
            final int type = holder.getItemViewType();
            if (type != Item.TYPE_PLAYER || position == RecyclerView.NO_POSITION) continue;

            // Players at even positions get the stripe background
            if (position % 2 == 0) {
                // Parity uses the adapter position over all items, so with a header at position 0
                // the first player, at position 1, has no stripe.
                drawBackground(c, holder);
            }
        }

        c.restore();
    }

    private void drawBackground(Canvas c, RecyclerView.ViewHolder holder) {
        final View v = holder.itemView;

        // Update bounds rect
        final Rect rect = BOUNDS_RECT;
        rect.set(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

        // Support animation
        final int additionalLeft = Math.round(v.getTranslationX());
        final int additionalTop = Math.round(v.getTranslationY());
        // Adding the translation makes the stripe follow rows moved by item animations, which
        // change translation without changing layout bounds.
        rect.offset(additionalLeft, additionalTop);

        // Support animation
        final Drawable drawable = mDrawable;
        drawable.setBounds(rect);
        // Example: a row fading at alpha 0.5 gives 127.5, truncated to 127, so the stripe fades
        // with it.
        drawable.setAlpha((int) (v.getAlpha() * 255.0F));
        drawable.draw(c);
    }
}
