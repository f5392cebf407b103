/*
 * RecyclerView decoration that paints a solid dark fill behind fan rows at even adapter positions,
 * so these rows alternate with undecorated ones. onDraw runs before the children are drawn. It
 * walks the attached child views and keeps only holders whose view type is TYPE_FAN and whose
 * position is known and even. drawBackground then fills each kept row's bounds, shifted by its
 * translation and faded by its alpha.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class BackgroundItemDecoration extends RecyclerView.ItemDecoration {
    private static final int COLOR = Color.parseColor("#ff1f2426");

    /**
     * One Rect reused for every row and every instance to avoid allocating per frame; it only ever
     * holds the bounds of the row currently being drawn.
     */
    private static final Rect BOUNDS_RECT = new Rect();

    private final Drawable mDrawable = new ColorDrawable(COLOR);

    @Override
    public final void onDraw(final Canvas canvas, final RecyclerView rv, final RecyclerView.State state) {
        final RecyclerView.LayoutManager lm = rv.getLayoutManager();
        final RecyclerView.Adapter adapter = rv.getAdapter();
        if (lm != null && adapter != null) {
            canvas.save();
            final int count = lm.getChildCount();
            for (int i = 0; i < count; i++) {
                final View childView = lm.getChildAt(i);
                final RecyclerView.ViewHolder holder = rv.getChildViewHolder(childView);
                if (holder != null) {
                    // NO_POSITION is returned while the adapter has pending changes; such rows are
                    // skipped rather than striped by a guessed index.
                    final int position = holder.getAdapterPosition();
                    final int type = holder.getItemViewType();
                    // Fan rows at even adapter positions get a striped background
                    if (type == Item.TYPE_FAN && position != RecyclerView.NO_POSITION && (position % 2 == 0)) {
                        drawBackground(canvas, holder);
                    }
                }
            }

            canvas.restore();
        }
    }

    private void drawBackground(final Canvas canvas, final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final Rect bounds = BOUNDS_RECT;
        {
            bounds.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            // Adding the view's translation makes the fill follow rows that are mid-animation
            // instead of staying at their layout position.
            bounds.offset(Math.round(view.getTranslationX()), Math.round(view.getTranslationY()));
            final Drawable drawable = mDrawable;
            drawable.setBounds(bounds);
            // View alpha 0..1 is scaled to Drawable alpha 0..255 and truncated, e.g. 0.5 × 255 =
            // 127.5 becomes 127.
            drawable.setAlpha((int) (view.getAlpha() * 255f));
            drawable.draw(canvas);
        }
    }
}
