/*
 * Spaces feed items in a RecyclerView and draws a tiled divider under each item that is followed
 * by another social item. A social item here is one whose view type FunItemType counts as
 * INSTAGRAM, tweet or VK. getItemOffsets gives every item side padding and a half-padding gap
 * above and below, but drops the gap on any side where two social items meet, so such runs sit
 * flush. onDrawOver then walks the attached children and draws a strip under each one followed by
 * a social item, caching one strip per kind and width.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.FeedItem;
import ru.mirerix.khl.R;

final class FeedDividerDecoration extends RecyclerView.ItemDecoration {

    private Bitmap dividerBitmap;
    private Bitmap tweetDividerBitmap;

    private int elementPadding;
    private int halfPadding;

    /**
     * One tiled strip per kind, with the width it was built for. drawDivider rebuilds a strip only
     * when none exists yet or the requested width differs, so alternating widths would rebuild it
     * on every draw.
     */
    private Bitmap cachedDivider;
    private Bitmap cachedTweetDivider;
    private int cachedDividerWidth;
    private int cachedTweetDividerWidth;

    /**
     * Half the tile height, used to push the divider down from the item's bottom edge.
     */
    private int dividerHalfHeight;

    private int itemPadding;

    public FeedDividerDecoration(Context context) {
        elementPadding =  (int) context.getResources().getDimension(R.dimen.feed_item_padding);
        halfPadding = elementPadding / 2;
        dividerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.feed_light_divider_element);
        tweetDividerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.feed_light_divider_element);
        dividerHalfHeight = dividerBitmap.getHeight() / 2;
        itemPadding = (int) context.getResources().getDimension(R.dimen.feed_item_element_padding);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A side gets zero offset only when this item and its neighbour on that side are both
        // social items. For example, with 16px padding a lone item gets 8px above and 8px below.
        int top    = isPrecededByGroupItem(parent, view) ? 0 : halfPadding;
        int bottom = isFollowedByGroupItem(parent, view) ? 0 : halfPadding;
        outRect.set(elementPadding, top, elementPadding, bottom);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = parent.getChildAt(i);
            if (isFollowedByGroupItem(parent, view)) {
                int x = view.getLeft() + itemPadding;
                int width = view.getRight() - itemPadding - x;
                // The view type is compared with the tweet ordinal to choose which cached strip to
                // reuse.
                boolean isTweet = parent.getChildViewHolder(view).getItemViewType() == FeedItem.Type.TWEET.ordinal();
                int y = view.getBottom();
                drawDivider(c, x, y, width, isTweet);
            }
        }
    }

    private void drawDivider(Canvas c, final int x, final int y, final int width, boolean isTweet) {
        Bitmap resultBitmap;
        if (isTweet) {
            if (cachedTweetDividerWidth != width || cachedTweetDivider == null) {
                cachedTweetDivider = tileBitmap(width, tweetDividerBitmap);
                cachedTweetDividerWidth = width;
            }
            resultBitmap = cachedTweetDivider;
        } else {
            if (cachedDividerWidth != width || cachedDivider == null) {
                cachedDivider = tileBitmap(width, dividerBitmap);
                cachedDividerWidth = width;
            }
            resultBitmap = cachedDivider;
        }

        // Drawn after the children, so the strip overlays the join with the next item rather than
        // sitting in a reserved gap.
        c.drawBitmap(resultBitmap, x, y + dividerHalfHeight, null);
    }

    private static boolean isFollowedByGroupItem(RecyclerView parent, View view) {
        FeedAdapter adapter = (FeedAdapter) parent.getAdapter();
        RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
        // Neighbours are found by adapter position, and the adapter is asked for their view type,
        // so a neighbour's type is read even if its view is not attached.
        int position = vh.getAdapterPosition();
        int nextPosition = position + 1;
        int size = adapter.getItemCount();
        FunItemType type = FunItemType.fromIndex(vh.getItemViewType());
        FunItemType next = null;

        if (nextPosition < size) {
            next = FunItemType.fromIndex(adapter.getItemViewType(nextPosition));
        }

        return next != null && (next == FunItemType.INSTAGRAM || FunItemType.isTweet(next) || FunItemType.isVk(next))
                && (type == FunItemType.INSTAGRAM || FunItemType.isTweet(type) || FunItemType.isVk(type));
    }

    private static boolean isPrecededByGroupItem(RecyclerView parent, View view) {
        FeedAdapter adapter = (FeedAdapter) parent.getAdapter();
        RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
        int position = vh.getAdapterPosition();
        int nextPosition = position - 1;
        FunItemType type = FunItemType.fromIndex(vh.getItemViewType());
        FunItemType prev = null;

        if (nextPosition > -1) {
            prev = FunItemType.fromIndex(adapter.getItemViewType(nextPosition));
        }

        return prev != null && (prev == FunItemType.INSTAGRAM || FunItemType.isTweet(prev) || FunItemType.isVk(prev))
                && (type == FunItemType.INSTAGRAM || FunItemType.isTweet(type) || FunItemType.isVk(type));
    }

    private Bitmap tileBitmap(int width, Bitmap tile) {
        Bitmap resultBitmap = Bitmap.createBitmap(width, tile.getHeight(), Bitmap.Config.ARGB_8888);

        int tileWidth = tile.getWidth();

        Canvas c = new Canvas(resultBitmap);

        // Tiles are copied left to right at multiples of tileWidth, and the bitmap edge clips the
        // last one. For example, width 100 with a 30px tile draws at 0, 30, 60 and 90, showing
        // 10px of the final tile.
        for (int i = 0; i < width; i += tileWidth) {
            c.drawBitmap(tile, i, 0, null);
        }

        return resultBitmap;
    }
}
