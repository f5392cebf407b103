/*
 * Base item decoration that lets subclasses decide, for each attached child, whether to draw a
 * decoration. The decision uses the child's view type, the following child's view type, the
 * child's adapter position and the adapter item count. onDraw walks the children in attached order
 * and calls drawViewDecoration only where shouldDrawDivider returns true. The default
 * drawViewDecoration draws nothing, so subclasses override both methods.
 */
package ru.vellanix.apps.khl.widgets.recyclerview;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ConditionalItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Sentinel next-view-type passed for the last attached child; because it is private,
     * subclasses only see it as the value Integer.MIN_VALUE + 100.
     */
    private static final int NO_TYPE = Integer.MIN_VALUE + 100;

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int lastChildPosition = childCount - 1;
        final int itemCount = state.getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);
            final int itemViewType = viewHolder.getItemViewType();
            // May be NO_POSITION (-1) for a child whose adapter position is pending, and is passed
            // unchanged to shouldDrawDivider.
            final int adapterPosition = viewHolder.getAdapterPosition();
            final int nextItemViewType;
            if (i < lastChildPosition) {
                // The next type comes from the following attached child view, not from the adapter
                // item at adapterPosition + 1.
                nextItemViewType = parent.getChildViewHolder(parent.getChildAt(i + 1)).getItemViewType();
            } else {
                nextItemViewType = NO_TYPE;
            }
            if (shouldDrawDivider(itemViewType, nextItemViewType, adapterPosition, itemCount)) {
                drawViewDecoration(c, child, itemViewType, parent, state);
            }
        }
    }

    /**
     * @param itemViewType          Item view type.
     * @param nextItemViewType      Next item view type.
     * @param adapterPosition       Position of item in adapter.
     * @param adapterItemCount      Количество элементов в адаптере.
     * @return true если нужно отрисовать декорацию или false иначе.
     */
    protected abstract boolean shouldDrawDivider(int itemViewType, int nextItemViewType, int adapterPosition, int adapterItemCount);

    protected void drawViewDecoration(Canvas canvas, View child, int itemViewType, RecyclerView parent, RecyclerView.State state) {}
}
