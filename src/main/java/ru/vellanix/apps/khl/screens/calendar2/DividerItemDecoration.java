/*
 * Draws a thin divider over the top edge of calendar event rows, but only where the row above
 * continues a run. A divider appears above an event when the child before it is an event, a
 * Mastercard row or a type 13 row. Any other row type, such as a date header, suppresses the
 * divider on the next event. Each divider follows its view's translation and alpha so it moves and
 * fades with item animations.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.content.res.Resources;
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

    private final Drawable mDrawable;
    private final int mStrokeWidth;
    private final int mClipPadding;
    /**
     * One static rect reused for every divider, so drawing allocates nothing. It is shared across
     * instances and used only while drawing.
     */
    private static final Rect BOUNDS_RECT = new Rect();
    private static final int INSET_PADDING_DIP = 16;

    DividerItemDecoration(Context context) {
        mDrawable = ContextCompat.getDrawable(context, R.drawable.calendar_list_divider);
        final Resources res = context.getResources();
        final DisplayMetrics metrics = res.getDisplayMetrics();

        // Stroke thickness comes from the drawable's intrinsic height, falling back to 1dp when
        // the drawable reports none.
        if (mDrawable.getIntrinsicHeight() > 0) {
            mStrokeWidth = mDrawable.getIntrinsicHeight();
        } else {
            mStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        }

        // 16dp is trimmed from both the left and right ends of each divider.
        mClipPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INSET_PADDING_DIP, metrics);
    }

    @Override
    public final void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final RecyclerView.Adapter<?> adapter = parent.getAdapter();

        if (layoutManager == null || adapter == null) {
            // Unlikely for it to be null, but better safe than sorry!
            return;
        }

        c.save();
        final int childCount = layoutManager.getChildCount();
        boolean lastViewBreaksChain = false;
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            final RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            if (holder != null) {
                final int type = holder.getItemViewType();
                // A divider is drawn only if the previous child allows it, and any event then
                // allows one on the next event.
                if (Item.isEventType(type)) {
                    if (lastViewBreaksChain) {
                        drawDivider(c, holder);
                    }
                    lastViewBreaksChain = true;
                } else if (type != 13) {
                    lastViewBreaksChain = Item.isMastercardType(type);
                } else {
                    lastViewBreaksChain = true;
                }
            }
        }

        c.restore();
    }

    /**
     * The bar spans the view's top edge, inset by the clip padding on each side, with a height of
     * mStrokeWidth.
     */
    private void drawDivider(final Canvas c, final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;

        final Rect bounds = BOUNDS_RECT;
        bounds.setEmpty();
        bounds.top = view.getTop();
        bounds.bottom = bounds.top + mStrokeWidth;
        bounds.left = view.getLeft() + mClipPadding;
        bounds.right = view.getRight() - mClipPadding;
        // Offsetting by the translation keeps the divider on the view while it animates.
        bounds.offset(Math.round(view.getTranslationX()), Math.round(view.getTranslationY()));

        mDrawable.setBounds(bounds);
        // View alpha scales the drawable alpha. For example, alpha 0.5 gives 127.
        mDrawable.setAlpha((int) (255 * view.getAlpha()));
        mDrawable.draw(c);
    }
}
