/*
 * Draws a thin inset divider over the list, above each match row except the first visible child.
 * Sizes are fixed in the constructor from the drawable and the display density. onDrawOver walks
 * the laid-out children on each draw, and drawDivider places the drawable at the row's top edge,
 * following the row's translation and alpha.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;

final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int INSET_PADDING_DIP = 16;
    /**
     * One Rect shared by all instances and reused on every draw, so drawing allocates nothing;
     * drawDivider resets it before each use.
     */
    private static final Rect BOUNDS_RECT = new Rect();

    private final Drawable mDrawable;
    private final int mStrokeWidth;
    private final int mClipPadding;

    DividerItemDecoration(Context context) {
        mDrawable = ContextCompat.getDrawable(context, R.drawable.calendar_list_divider);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A drawable with no positive intrinsic height falls back to 1dp, for example 2px at
        // density 2.0.
        if (mDrawable.getIntrinsicHeight() > 0) {
            mStrokeWidth = mDrawable.getIntrinsicHeight();
        } else {
            mStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics);
        }
        // This inset applies to both sides; 16dp is 32px at density 2.0.
        mClipPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INSET_PADDING_DIP, metrics);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager lm = parent.getLayoutManager();
        final RecyclerView.Adapter adapter = parent.getAdapter();
        if (lm == null || adapter == null) {
            return;
        }

        canvas.save();

        // The flag clears after the first child whatever its view type. So if the first child is
        // not a match row, the next match row still gets a divider.
        boolean skipFirst = true;
        final int cc = lm.getChildCount();
        for (int i = 0; i < cc; i++) {
            final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(lm.getChildAt(i));
            if (viewHolder == null) {
                continue;
            }
            // draw divider above every match item except the first visible child
            if (viewHolder.getItemViewType() == Item.TYPE_MATCH && !skipFirst) {
                drawDivider(canvas, viewHolder);
            }
            skipFirst = false;
        }

        canvas.restore();
    }

    private void drawDivider(Canvas canvas, RecyclerView.ViewHolder viewHolder) {
        final View view = viewHolder.itemView;

        final Rect bounds = BOUNDS_RECT;
        bounds.setEmpty();
        bounds.top = view.getTop();
        bounds.bottom = bounds.top + mStrokeWidth;
        bounds.left = view.getLeft() + mClipPadding;
        bounds.right = view.getRight() - mClipPadding;
        // Offsetting by the translation keeps the divider with the row while the row is
        // translated, for example during an animation.
        bounds.offset(Math.round(view.getTranslationX()), Math.round(view.getTranslationY()));

        mDrawable.setBounds(bounds);
        // View alpha maps onto the 0–255 drawable range; 0.5 gives 127 after truncation.
        mDrawable.setAlpha((int) (view.getAlpha() * 255f));
        mDrawable.draw(canvas);
    }

}
