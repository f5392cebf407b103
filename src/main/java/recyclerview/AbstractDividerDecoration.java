/*
 * Draws dividers between RecyclerView items. onDraw walks the attached children in layout order
 * and pairs each child's view type with the view type of the next attached child. It passes that
 * pair, the child's adapter position and the total item count to shouldDrawDivider. When that
 * returns true, the subclass draws the divider through drawDivider.
 */
package recyclerview;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractDividerDecoration extends RecyclerView.ItemDecoration {

    protected abstract boolean shouldDrawDivider(int viewType, int nextViewType, int adapterPosition, int itemCount);

    protected abstract void drawDivider(Canvas c, View view, int viewType, RecyclerView parent, RecyclerView.State state);

    @Override
    public void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int lastChildIndex = childCount - 1;
        // The item count comes from the state, so it covers the whole adapter and not just the
        // attached children.
        final int itemCount = state.getItemCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.ViewHolder vh1 = parent.getChildViewHolder(child);
            final int viewType1 = vh1.getItemViewType();
            // The adapter position can be RecyclerView.NO_POSITION for a child that is being
            // removed or whose adapter update is pending.
            final int adapterPosition1 = vh1.getAdapterPosition();

            final int viewType2;
            // The next child is found by attach index, not by adapter position, so it is the next
            // view on screen.
            if (i < lastChildIndex) {
                View child2 = parent.getChildAt(i + 1);
                RecyclerView.ViewHolder vh2 = parent.getChildViewHolder(child2);
                viewType2 = vh2.getItemViewType();
            } else {
                viewType2 = Integer.MIN_VALUE + 100; // view type used when there is no next child
            }

            if (shouldDrawDivider(viewType1, viewType2, adapterPosition1, itemCount)) {
                drawDivider(c, child, viewType1, parent, state);
            }
        }
    }
}
