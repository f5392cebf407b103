/*
 * Adds spacing around each line-up row in a recycler view. Every row with a known position gets
 * the vertical margin on its left and right. Arena, line-up and vote rows also get it above and
 * below, and a header gets it above only. Consecutive player-pair rows are joined, so spacing
 * falls at the ends of the run. Row kinds come from the adapter's view type, read as an ItemType
 * ordinal.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.match.items.ItemType;

import ru.mirerix.khl.R;

final class LineUpItemDecoration extends RecyclerView.ItemDecoration {
    private final int vertical;

    private static ItemType itemTypeAt(int position) {

        // The adapter's view types must equal ItemType ordinals; a negative type yields null,
        // which matches no branch below.
        return position < 0 ? null : ItemType.values()[position];
    }

    LineUpItemDecoration(Context context) {

        Resources resources = context.getResources();
        this.vertical = (int) resources.getDimension(R.dimen.filters_item_vertical_margin);
    }

    @Override
    public void getItemOffsets(final Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, leave the rect unchanged.
        if (position == RecyclerView.NO_POSITION) {

            return ;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        ItemType type = itemTypeAt(adapter.getItemViewType(position));
        if (type == ItemType.ARENA_AND_REFEREES || type == ItemType.LINE_UPS
                || type == ItemType.VOTE_BUTTON) {
            outRect.top = this.vertical;
            outRect.bottom = this.vertical;
        }
        else if (type == ItemType.HEADER) {
            outRect.top = this.vertical;
            outRect.bottom = 0;
        }
        else if (type == ItemType.PLAYER_PAIR) {

            // A pair after a header or another pair gets top 0, so a run sits flush under its
            // header; otherwise top is left unchanged.
            if (position > 0) {
                ItemType prevItemType = itemTypeAt(adapter.getItemViewType(position - 1));

                if (prevItemType == ItemType.HEADER || prevItemType == ItemType.PLAYER_PAIR) {
                    outRect.top = 0;
                }
                else {
                    outRect.bottom = this.vertical;
                }
            }
            else {
                outRect.bottom = this.vertical;
            }

            // Example: pairs at positions 3, 4 and 5 followed by a header at 6; pairs 3 and 4 get
            // bottom 0 and pair 5 gets bottom equal to the margin. The last row in the adapter
            // always gets the margin.
            if (position < adapter.getItemCount() - 1) {
               ++position;

               ItemType nextItemType = itemTypeAt(adapter.getItemViewType(position));

               if (nextItemType == ItemType.PLAYER_PAIR) {
                   outRect.bottom = 0;
               }
               else {
                   outRect.bottom = this.vertical;
               }
            }
            else {
                outRect.bottom = this.vertical;
            }
        }

        outRect.left = outRect.right = this.vertical;
    }
}
