/*
 * Draws a thin horizontal line under a winners row whenever the next adapter item is also a
 * winners row. The constructor computes pixel sizes for the stroke and the side inset once.
 * onDrawOver walks the laid-out children, reads each one's adapter position and the view types at
 * that position and the next, and passes qualifying children to drawDivider. The line is drawn
 * over the items, so it takes no layout space, and it follows the child's translation and alpha
 * during animations.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity.ItemType;

public final class WinnersDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int TYPE_WINNERS = ItemType.WINNERS.toInt();

    /**
     * Static and mutable: every instance writes into this one rect while drawing, instead of
     * allocating a new rect per divider.
     */
    private static final Rect BOUNDS_RECT = new Rect();

    private static final int STROKE_WIDTH_DIP = 1;
    private static final int INSET_PADDING_DIP = 6;
    private static final int COLOR = Color.parseColor("#474d4f");

    private final Drawable mDrawable = new ColorDrawable(COLOR);

    @Px private final int mStrokeWidth;
    @Px private final int mClipPadding;

    public WinnersDividerDecoration(@NonNull Context context) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        mStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DIP, displayMetrics);
        // At density 3, 1 dp gives a 3 px stroke and 6 dp trims 18 px from each side of the line.
        mClipPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INSET_PADDING_DIP, displayMetrics);
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if ((layoutManager == null) || (adapter == null)) {
            return;
        }

        c.save();

        // A divider is drawn only between two consecutive winners items
        final int adapterLastItemPosition = adapter.getItemCount() - 1;
        // Only attached children are visited, so items off screen never get a divider check.
        for (int i = 0, n = layoutManager.getChildCount(); i < n; i++) {
            final View child = layoutManager.getChildAt(i);

            final int position = layoutManager.getPosition(child);
            // The last adapter item has no successor to compare, so it is skipped. Children with
            // an unknown position are skipped too. With 5 items the last position is 4: a child at
            // 4 is skipped, and a child at 3 compares the types at 3 and 4.
            if (position == RecyclerView.NO_POSITION || position >= adapterLastItemPosition) {
                continue;
            }

            int itemViewType = adapter.getItemViewType(position);
            if (itemViewType != TYPE_WINNERS) {
                continue;
            }

            // The next position is looked up in the adapter, not among the children, so a divider
            // is drawn even when the following winners row is off screen.
            itemViewType = adapter.getItemViewType(position + 1);
            if (itemViewType != TYPE_WINNERS) {
                continue;
            }

            drawDivider(c, child);
        }

        c.restore();
    }

    private void drawDivider(@NonNull Canvas canvas, @NonNull View child) {
        Rect rect = BOUNDS_RECT;
        rect.setEmpty();
        // The line starts at the child's bottom edge and extends downward by the stroke width,
        // ignoring any decoration offsets.
        rect.top = child.getBottom();
        rect.bottom = rect.top + mStrokeWidth;
        rect.left = child.getLeft() + mClipPadding;
        rect.right = child.getRight() - mClipPadding;
        // Adding the rounded translation keeps the line attached to a moving child: translationY
        // 12.4 shifts it by 12 px.
        rect.offset(Math.round(child.getTranslationX()), Math.round(child.getTranslationY()));

        mDrawable.setBounds(rect);
        // The child's alpha is scaled to 0..255 and truncated, so alpha 0.5 gives 127 and the line
        // fades with the row.
        mDrawable.setAlpha((int) (child.getAlpha() * 255f));
        mDrawable.draw(canvas);
    }

}
