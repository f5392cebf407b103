/*
 * Paints a solid colour behind list items by group, where a group is a BLOCK_HEADER item plus the
 * items after it up to the next header. On each draw pass, onDraw takes the first attached child's
 * adapter position and gets its state from computeGroupState, which scans the adapter from the
 * start. It then walks the remaining children, flipping the state at each later header and drawing
 * behind every child in a drawn group. One bounds rect and one GroupState instance are reused on
 * every pass.
 */
package ui.itemlist;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.ItemType;

/**
 * Draws a background behind every second group of items, each group starting at a block header.
 */
public final class GroupBackgroundDecoration extends RecyclerView.ItemDecoration {

    private static final int backgroundColor = Color.parseColor("#1f2426");

    private final Rect bounds = new Rect();
    private final GroupState groupState = new GroupState();
    private final Drawable background = new ColorDrawable(backgroundColor);

    /**
     * Uses the view's laid-out rect shifted by its current translation, so the background follows
     * items while they animate.
     */
    private void drawBackground(@NonNull Canvas canvas, RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;

        bounds.set(
                itemView.getLeft(),
                itemView.getTop(),
                itemView.getRight(),
                itemView.getBottom()
        );
        bounds.offset(
                Math.round(itemView.getTranslationX()),
                Math.round(itemView.getTranslationY())
        );
        background.setBounds(bounds);
        // View alpha 0..1 becomes drawable alpha 0..255, truncated; 0.5 gives 127.
        background.setAlpha((int) (itemView.getAlpha() * 255));
        background.draw(canvas);
    }

    /**
     * Computes whether an item placed at 'position' should draw a background or not.
     *
     * <p>An item draws a background when a non-zero even number of block headers are placed at or
     * before it.
     *
     * @param position The position to compute the group state for
     * @return Returns the group state
     */
    @NonNull
    private static GroupState computeGroupState(
            RecyclerView.Adapter adapter,
            int position,
            @NonNull GroupState state
    ) {
        // Flips at each header: 1 before any header, 0 after one, 1 after two. With headers at 0
        // and 3, position 4 sees two flips and draws; position 1 sees one and does not.
        int isGroupEnabled = 1;
        boolean isHeader = false;
        final int count = adapter.getItemCount();

        for (int idx = 0; idx < count; ++idx) {
            if (adapter.getItemViewType(idx) == ItemType.BLOCK_HEADER.toInt()) {
                isGroupEnabled ^= 1;
                isHeader = true;
            }
            if (position == idx) {
                state.isHeader = isHeader;
                state.shouldDraw = isHeader && isGroupEnabled != 0;
                return state;
            }
        }

        // Reached when position is negative or not below getItemCount().
        throw new IllegalArgumentException("Illegal position");
    }

    @Override
    public final void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final RecyclerView.Adapter adapter = parent.getAdapter();

        int childCount = layoutManager.getChildCount();

        if (adapter == null || childCount <= 0) {
            return;
        }

        final View firstView = layoutManager.getChildAt(0);
        final RecyclerView.ViewHolder firstHolder = parent.getChildViewHolder(firstView);
        final int firstPosition = firstHolder.getAdapterPosition();
        // NO_POSITION means the holder has no current adapter position, so this pass draws
        // nothing.
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }

        GroupState groupState = computeGroupState(adapter, firstPosition, this.groupState);

        if (groupState.shouldDraw) {
            drawBackground(c, firstHolder);
        }

        // Later children are handled step by step from this state instead of rescanning the
        // adapter for each.
        boolean drawState = groupState.shouldDraw;
        boolean isHeaderEncountered = groupState.isHeader;

        for (int idx = 1; idx < childCount; ++idx) {
            final View child = layoutManager.getChildAt(idx);
            final RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);

            if (holder.getItemViewType() == ItemType.BLOCK_HEADER.toInt()) {
                // A header with no earlier header opens the first group, which stays undrawn
                // because drawState is already false. So only later headers flip the state.
                if (isHeaderEncountered) {
                    // flip the group state of inner items
                    drawState = !drawState;
                }
                isHeaderEncountered = true;
            }

            if (drawState) {
                drawBackground(c, holder);
            }
        }
    }

    /**
     * isHeader means a header lies at or before the position; shouldDraw means that item gets a
     * background.
     */
    private static class GroupState {
        private boolean isHeader;
        private boolean shouldDraw;
    }
}
