/*
 * RecyclerView decoration that draws a thin horizontal line at the top of team rows, inset from
 * both sides. The constructor converts the 1dp stroke and 16dp inset to pixels once. onDrawOver
 * walks the attached children in layout-manager order, carrying a flag from each row to the next,
 * and drawDivider fills a strip at the row's top edge, offset by translation and faded by alpha.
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

final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int COLOR = Color.parseColor("#ff474d4f");
    private static final int INSET_PADDING_DIP = 16;

    private static final Rect BOUNDS_RECT = new Rect();

    private final Drawable mDrawable = new ColorDrawable(COLOR);
    private final int mStrokeWidth;
    private final int mClipPadding;

    DividerItemDecoration(final Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Density conversion truncated to int, e.g. at density 2.75 the 1dp stroke becomes 2 px
        // and the 16dp inset 44 px; below density 1 the stroke would be 0 px.
        mStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics);
        mClipPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INSET_PADDING_DIP, metrics);
    }

    @Override
    public final void onDrawOver(final Canvas canvas, final RecyclerView rv, final RecyclerView.State state) {
        final RecyclerView.LayoutManager lm = rv.getLayoutManager();
        final RecyclerView.Adapter adapter = rv.getAdapter();
        if (lm != null && adapter != null) {
            canvas.save();

            final int count = lm.getChildCount();
            // A team row gets a divider above it unless the previous row is a header
            boolean draw = false;
            for (int i = 0; i < count; i++) {
                final View view = lm.getChildAt(i);
                final RecyclerView.ViewHolder holder = rv.getChildViewHolder(view);
                if (holder != null) {
                    final int type = holder.getItemViewType();
                    // Sequence header, team, team: the first team follows a header and gets no
                    // line, and the second team gets one.
                    if (type == Item.TYPE_TEAM && draw) {
                        drawDivider(canvas, holder);
                    }
                    // Any non-header row arms the flag for the next child. Because the flag starts
                    // false, the first attached child never gets a divider, and the result depends
                    // on child order matching on-screen order.
                    draw = type != Item.TYPE_HEADER;
                }
            }

            canvas.restore();
        }
    }

    private void drawDivider(final Canvas canvas, final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final Rect bounds = BOUNDS_RECT;
        bounds.setEmpty();
        // The strip is mStrokeWidth tall starting at the row's top edge, with mClipPadding trimmed
        // from the left and right.
        bounds.top = view.getTop();
        bounds.bottom = bounds.top + mStrokeWidth;
        bounds.left = view.getLeft() + mClipPadding;
        bounds.right = view.getRight() - mClipPadding;
        bounds.offset(Math.round(view.getTranslationX()), Math.round(view.getTranslationY()));
        final Drawable drawable = mDrawable;
        {
            drawable.setBounds(bounds);
            drawable.setAlpha((int) (view.getAlpha() * 255f));
            drawable.draw(canvas);
        }
    }
}
