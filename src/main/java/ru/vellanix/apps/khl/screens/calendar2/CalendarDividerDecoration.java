/*
 * Draws thin separators between consecutive event rows in the calendar list. After each frame,
 * onDrawOver walks the attached children in layout order and tracks whether the row before allows
 * a divider. Each live-type row that qualifies gets a divider along its top edge, inset on both
 * sides. The divider follows the row's translation and alpha, so it moves and fades along with
 * item animations.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class CalendarDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Static, so one Rect is reused for every divider drawn by any instance instead of being
     * allocated per draw.
     */
    private static final Rect bounds = new Rect();
    private final Drawable divider;
    private final int dividerHeight;
    private final int dividerInset;

    CalendarDividerDecoration(final Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.calendar_list_divider);
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Drawables with no intrinsic height, such as plain colour drawables, fall back to 1dp;
        // for example, at density 3.0 that is 3 pixels.
        if (divider.getIntrinsicHeight() > 0) {
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        }
        // A 16dp inset, which is 48 pixels at density 3.0, is kept clear on each side of the
        // divider.
        dividerInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
    }

    @Override
    public final void onDrawOver(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
        final RecyclerView.LayoutManager manager = parent.getLayoutManager();
        final RecyclerView.Adapter adapter = parent.getAdapter();
        if (manager == null || adapter == null) {
            return;
        }
        canvas.save();
        boolean firstDividerVisible = false;
        for (int i = 0, size = manager.getChildCount(); i < size; i++) {
            final View child = manager.getChildAt(i);
            final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);
            if (viewHolder == null) {
                continue;
            }
            final int type = viewHolder.getItemViewType();
            // For child types 7, 1, 2, 13, 4 in order: the date row resets the flag, type 1 draws
            // nothing but sets it, type 2 draws a divider, type 13 sets the flag, and type 4 draws
            // a divider. So a divider appears only above a live row that follows a live,
            // Mastercard or loyalty row.
            if (CalendarItem.isLiveType(type)) {
                // Draw divider only after first item
                if (firstDividerVisible) {
                    drawDivider(canvas, viewHolder);
                } else {
                    // Force draw next active items with divider
                    firstDividerVisible = true;
                }
            // Loyalty question item
            } else if (type == 13) {
                firstDividerVisible = true;
            } else {
                // Any other type, such as a date or progress row, clears the flag unless it is a
                // Mastercard type.
                firstDividerVisible = CalendarItem.isMastercardType(type);
            }
        }
        canvas.restore();
    }

    private void drawDivider(final Canvas canvas, final RecyclerView.ViewHolder viewHolder) {
        final View child = viewHolder.itemView;
        final Rect bounds = this.bounds;
        bounds.setEmpty();

        bounds.top = child.getTop();
        bounds.bottom = bounds.top + dividerHeight;

        bounds.left = child.getLeft() + dividerInset;
        bounds.right = child.getRight() - dividerInset;
        // Offsetting by the translation keeps the divider attached to rows that are animating or
        // being swiped.
        bounds.offset(Math.round(child.getTranslationX()), Math.round(child.getTranslationY()));

        divider.setBounds(bounds);
        // Child alpha is in the 0 to 1 range and drawable alpha in 0 to 255; for example, a child
        // at 0.5 gives 127 after truncation.
        divider.setAlpha((int) (255 * child.getAlpha()));
        divider.draw(canvas);
    }
}
