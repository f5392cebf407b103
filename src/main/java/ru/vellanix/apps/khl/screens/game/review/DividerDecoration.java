/*
 * Sets each review list row's padding from its view type, and looks at neighbouring rows where
 * spacing depends on them. Summary-style cards get padding on all sides. Runs of statistical
 * indicators, and runs of event, news and translation rows, are packed tighter so consecutive rows
 * sit closer. The last row, and a row followed by some other type, gets a bottom gap.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.game.review.entities.ItemType;

final class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int mPadding;

    DividerDecoration(Context context) {
        mPadding = (int)context.getResources().getDimension(R.dimen.filters_item_vertical_margin);
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(itemView);
        // A view with no adapter position, such as one being removed, has no view type to look up,
        // so its offsets are left as they are.
        if (pos == RecyclerView.NO_POSITION){
            return;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        ItemType itemType = ItemType.fromInt(adapter.getItemViewType(pos));

        if (itemType == ItemType.CHAMPIONSHIP_SUMMARY
                || itemType == ItemType.PLAYOFF_SUMMARY
                || itemType == ItemType.GAME_ANNOUNCE
                || itemType == ItemType.GOALS_SUMMARY
                || itemType == ItemType.VOTE_BUTTON
                || itemType == ItemType.TOP_PLAYERS){
            outRect.set(mPadding, mPadding, mPadding, mPadding);
        } else if (itemType == ItemType.STATISTICAL_INDICATOR){
            ItemType prevItemType = null;
            ItemType nextItemType = null;
            if (pos != 0){
                prevItemType = ItemType.fromInt(adapter.getItemViewType(pos - 1));
            }
            if (pos != adapter.getItemCount() - 1){
                nextItemType = ItemType.fromInt(adapter.getItemViewType(pos + 1));
            }
            int top = 0;
            // A lone indicator gets top 0 and bottom 2×padding. In a run of three, the first gets
            // 0/padding, the middle padding/padding and the last padding/2×padding, so neighbours
            // end up 2×padding apart.
            int bottom = mPadding * 2;

            if (prevItemType != null && prevItemType == ItemType.STATISTICAL_INDICATOR){
                top = mPadding;
            }

            if (nextItemType != null && nextItemType == ItemType.STATISTICAL_INDICATOR){
                bottom = mPadding;
            }

            outRect.set(mPadding, top, mPadding, bottom);
        } else {
            if (itemType == ItemType.HEADER
                    || itemType == ItemType.HEAD_TO_HEAD_SUMMARY) {
                outRect.set(mPadding, mPadding, mPadding, 0);
            } else if (itemType == ItemType.DOTS_HEADER){
                outRect.set(mPadding, mPadding, mPadding, mPadding);
                return;
            } else if (itemType == ItemType.EVENT
                    || itemType == ItemType.EVENTS_PAIR
                    || itemType == ItemType.TEAM_NEWS) {
                outRect.set(mPadding, 0, mPadding, 0);
            } else if (itemType == ItemType.TRANSLATION_EVENT
                    || itemType == ItemType.TRANSLATION_COMMENT
                    || itemType == ItemType.TRANSLATION_STATE) {
                // A translation row at adapter position 1 also gets top padding; at any other
                // position it touches the row above.
                if (pos == 1) {
                    outRect.set(mPadding, mPadding, mPadding, 0);
                } else {
                    outRect.set(mPadding, 0, mPadding, 0);
                }
            } else if (itemType == ItemType.VIDEO_TRANSLATION || itemType == ItemType.YANDEX_PLUS_TRANSLATION) {
                // Returns before the shared bottom rule below, which would replace this double
                // bottom gap with a single padding.
                outRect.set(mPadding, 0, mPadding, mPadding * 2);
                return;
            } else if (itemType == ItemType.FONBET_OVERTIME){
                outRect.set(mPadding, 0, mPadding, mPadding);
                return;
            }

            // Header, head-to-head, event, news and translation rows, and any type matched by no
            // branch above, reach here and only the bottom edge is decided. For example, an event
            // followed by another event keeps bottom 0 so the two touch, while an event followed
            // by a header gets bottom padding.
            if (pos == adapter.getItemCount() - 1){
                // Последний в списке
                outRect.bottom = mPadding;
            } else {
                ItemType nextItemType = ItemType.fromInt(adapter.getItemViewType(pos + 1));
                if (nextItemType != ItemType.EVENT
                        && nextItemType != ItemType.EVENTS_PAIR
                        && nextItemType != ItemType.TEAM_NEWS
                        && nextItemType != ItemType.TRANSLATION_EVENT
                        && nextItemType != ItemType.TRANSLATION_COMMENT
                        && nextItemType != ItemType.TRANSLATION_STATE) {
                    outRect.bottom = mPadding;
                }
            }
        }
    }
}
