/*
 * Spaces the review feed's rows by view type, turning one margin dimension into per-row insets.
 * For each child it reads the row's type from the adapter, and often the next row's type too. So a
 * row's bottom spacing depends on its neighbor: consecutive event-like rows sit flush as one
 * block, and the last row of such a block gets a bottom margin. Every case except the default one
 * insets left and right by one margin.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.ItemType;

import ru.mirerix.khl.R;

final class ReviewItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel size of the margin dimension, truncated to int. Every inset set here is 0, this value,
     * or twice it.
     */
    private final int itemMargin;

    ReviewItemDecoration(Context context) {
        itemMargin = (int) context.getResources().getDimension(R.dimen.filters_item_vertical_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position has no index to look up itself or its neighbors, so
        // outRect is left untouched.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final RecyclerView.Adapter adapter = parent.getAdapter();
        // Converts the adapter's int view type back into an ItemType so the switch can pick a
        // spacing rule.
        final ItemType itemType = ItemType.fromOrdinal(adapter.getItemViewType(position));
        switch (itemType) {
            case PLAYOFF_SUMMARY:
            case CHAMPIONSHIP_SUMMARY:
            case GAME_ANNOUNCE:
            case GOALS_SUMMARY:
            case VOTE_BUTTON:
            case TOP_PLAYERS: {
                // Card-like rows are inset by one margin on all four sides, regardless of their
                // neighbors.
                outRect.set(itemMargin, itemMargin, itemMargin, itemMargin);
                break;
            }
            // Runs of statistical indicator rows: the first has no top inset, inner joins get one
            // margin, and the last gets two below. For example, three in a row get top/bottom
            // insets of 0/1, 1/1 and 1/2 margins. Each gap inside the run is then two margins, and
            // the run ends with two.
            case STATISTICAL_INDICATOR: {
                ItemType prevItemType = null;
                // Position 0 has no previous row and the last position has no next one. A null
                // type stands for no neighbor and is treated like any different type.
                if (position != 0) {
                    prevItemType = ItemType.fromOrdinal(adapter.getItemViewType(position - 1));
                }
                ItemType nextItemType = null;
                if (position != adapter.getItemCount() - 1) {
                    nextItemType = ItemType.fromOrdinal(adapter.getItemViewType(position + 1));
                }
                int topMargin = 0;
                if (prevItemType != null && prevItemType == ItemType.STATISTICAL_INDICATOR) {
                    topMargin = itemMargin;
                }
                int bottomMargin = itemMargin * 2;
                if (nextItemType != null && nextItemType == ItemType.STATISTICAL_INDICATOR) {
                    bottomMargin = itemMargin;
                }
                outRect.set(itemMargin, topMargin, itemMargin, bottomMargin);
                break;
            }
            // Headers get one margin on top and sides. The bottom stays 0 when an event-like row
            // follows, so the header joins that block. Otherwise it becomes one margin, including
            // when the header is the last row.
            case HEADER:
            case HEAD_TO_HEAD_SUMMARY: {
                outRect.set(itemMargin, itemMargin, itemMargin, 0);
                if (position != adapter.getItemCount() - 1) {
                    ItemType nextItemType = ItemType.fromOrdinal(adapter.getItemViewType(position + 1));
                    if (nextItemType == ItemType.EVENT || nextItemType == ItemType.EVENTS_PAIR || nextItemType == ItemType.TEAM_NEWS
                            || nextItemType == ItemType.TRANSLATION_EVENT || nextItemType == ItemType.TRANSLATION_COMMENT || nextItemType == ItemType.TRANSLATION_STATE) {
                        // Next item is an event, so there is no need to enlarge our bottom here
                        break;
                    }
                }
                outRect.bottom = itemMargin;
                break;
            }
            case DOTS_HEADER: {
                outRect.set(itemMargin, itemMargin, itemMargin, itemMargin);
                break;
            }
            // Event-like rows have no top inset, and only the last row of a run gets a bottom
            // margin. For example, EVENT, EVENT, DOTS_HEADER gives the first EVENT a bottom of 0
            // and the second a bottom of one margin. The list's final row also gets one margin.
            case EVENT:
            case EVENTS_PAIR:
            case TEAM_NEWS: {
                outRect.set(itemMargin, 0, itemMargin, 0);
                if (position != adapter.getItemCount() - 1) {
                    ItemType nextItemType = ItemType.fromOrdinal(adapter.getItemViewType(position + 1));
                    if (nextItemType == ItemType.EVENT || nextItemType == ItemType.EVENTS_PAIR || nextItemType == ItemType.TEAM_NEWS
                            || nextItemType == ItemType.TRANSLATION_EVENT || nextItemType == ItemType.TRANSLATION_COMMENT || nextItemType == ItemType.TRANSLATION_STATE) {
                        // Next item is an event, so there is no need to enlarge our bottom here
                        break;
                    }
                }
                // Otherwise, next item is not an event, so add bottom space
                outRect.bottom = itemMargin;
                break;
            }
            case TRANSLATION_EVENT:
            case TRANSLATION_COMMENT:
            case TRANSLATION_STATE: {
                // Only at adapter position 1 does a translation row get a top margin; at every
                // other position it starts flush. The bottom follows the same run rule as events.
                if (position == 1) {
                    outRect.set(itemMargin, itemMargin, itemMargin, 0);
                } else {
                    outRect.set(itemMargin, 0, itemMargin, 0);
                }
                if (position != adapter.getItemCount() - 1) {
                    ItemType nextItemType = ItemType.fromOrdinal(adapter.getItemViewType(position + 1));
                    if (nextItemType == ItemType.EVENT || nextItemType == ItemType.EVENTS_PAIR || nextItemType == ItemType.TEAM_NEWS
                            || nextItemType == ItemType.TRANSLATION_EVENT || nextItemType == ItemType.TRANSLATION_COMMENT || nextItemType == ItemType.TRANSLATION_STATE) {
                        // Next item is an event, so there is no need to enlarge our bottom here
                        break;
                    }
                }
                // Otherwise, next item is not an event, so add bottom space
                outRect.bottom = itemMargin;
                break;
            }
            // Both video translation types get no top inset and a double bottom margin, whatever
            // follows.
            case VIDEO_TRANSLATION:
            case YANDEX_PLUS_TRANSLATION: {
                outRect.set(itemMargin, 0, itemMargin, itemMargin * 2);
                break;
            }
            // The logo row gets no top inset and a single margin below.
            case FONBET_OVERTIME: {
                outRect.set(itemMargin, 0, itemMargin, itemMargin);
                break;
            }
            // Other types get no left, right or top inset. Like events, they get one margin below
            // unless an event-like row follows.
            default: {
                if (position != adapter.getItemCount() - 1) {
                    ItemType nextItemType = ItemType.fromOrdinal(adapter.getItemViewType(position + 1));
                    if (nextItemType == ItemType.EVENT || nextItemType == ItemType.EVENTS_PAIR || nextItemType == ItemType.TEAM_NEWS
                            || nextItemType == ItemType.TRANSLATION_EVENT || nextItemType == ItemType.TRANSLATION_COMMENT || nextItemType == ItemType.TRANSLATION_STATE) {
                        break;
                    }
                }
                outRect.bottom = itemMargin;
                break;
            }
        }
    }
}
