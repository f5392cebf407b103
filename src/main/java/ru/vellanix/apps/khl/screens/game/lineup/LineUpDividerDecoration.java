/*
 * Sets spacing around line-up list rows by view type. Arena-and-referees, line-ups and vote-button
 * rows get padding above and below, and headers get it only above. A run of player pairs forms one
 * tight block with no gaps between adjacent pairs or after a header. Every row with an adapter
 * position gets the same padding on both sides.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.game.lineup.entities.ItemType;

final class LineUpDividerDecoration extends RecyclerView.ItemDecoration {

    private final int mPadding;

    public LineUpDividerDecoration(Context context) {
        mPadding = (int) (context.getResources().getDimension(R.dimen.filters_item_vertical_margin));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows without an adapter position return before any offset is set, side padding included.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        ItemType itemType = translateType(adapter.getItemViewType(position));

        if (itemType == ItemType.ARENA_AND_REFEREES || itemType == ItemType.LINE_UPS || itemType == ItemType.VOTE_BUTTON) {
            outRect.top = mPadding;
            outRect.bottom = mPadding;
        } else if (itemType == ItemType.HEADER) {
            outRect.top = mPadding;
            outRect.bottom = 0;
        } else if (itemType == ItemType.PLAYER_PAIR) {
            if (position > 0) {
                ItemType prevItem = translateType(adapter.getItemViewType(position - 1));
                // A pair right after a header or another pair joins that block, so it gets no top
                // gap.
                if (prevItem == ItemType.HEADER || prevItem == ItemType.PLAYER_PAIR) {
                    outRect.top = 0;
                } else {
                    outRect.bottom = mPadding;
                }
            } else {
                outRect.bottom = mPadding;
            }

            // Bottom is set again from the next row alone, replacing the value set above. For
            // example, header, pair, pair, vote button gives the first pair bottom 0 and the
            // second bottom padding.
            if (position < adapter.getItemCount() - 1) {
                ItemType nextItem = translateType(adapter.getItemViewType(position + 1));
                if (nextItem == ItemType.PLAYER_PAIR) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = mPadding;
                }
            } else {
                outRect.bottom = mPadding;
            }
        }
        outRect.left = outRect.right = mPadding;
    }

    // View types are ItemType ordinals; negative values have no type
    private static ItemType translateType(int viewType) {
        return viewType < 0 ? null : ItemType.values()[viewType];
    }
}
