/*
 * Spaces and separates the items of the game fun list. Referee views get a full gap on every side.
 * Other items get a half gap above and below, except where two social items (Instagram, Twitter or
 * VK) sit next to each other. Their shared edge gets no gap and has a tiled divider bitmap drawn
 * over it. The divider is built by repeating a small element bitmap across the row width, and the
 * result is cached per style until the width changes.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.screens.game.shared.view.ArenaRefereeView;

final class FunDividerDecoration extends RecyclerView.ItemDecoration {

    private int mGapSize;
    private int mHalfGapSize;
    private Bitmap mBlackDividerElem;
    private Bitmap mLightDividerElem;
    private int mHalfDividerElemHeight;
    private int mDividerPadding;

    private int mCachedBlackDividerWidth;
    private Bitmap mCachedBlackDivider;

    private int mCachedLightDividerWidth;
    private Bitmap mCachedLightDivider;

    public FunDividerDecoration(Context context) {
        mGapSize = (int) context.getResources().getDimension(R.dimen.feed_item_padding);
        // Each joined or unjoined edge gets half a gap, so two neighbouring unjoined items are
        // separated by one full gap in total. For example, a 16 px gap gives 8 px above and 8 px
        // below each item.
        mHalfGapSize = mGapSize / 2;

        mBlackDividerElem = BitmapFactory.decodeResource(context.getResources(), R.drawable.feed_light_divider_element);
        mLightDividerElem = BitmapFactory.decodeResource(context.getResources(), R.drawable.feed_light_divider_element);

        // The vertical offset of every divider comes from the height of this one element.
        mHalfDividerElemHeight = mBlackDividerElem.getHeight() / 2;
        mDividerPadding = (int) context.getResources().getDimension(R.dimen.feed_item_element_padding);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view instanceof ArenaRefereeView) {
            // With a 16 px gap, a referee view gets 16 px on all four sides, whatever its
            // neighbours are.
            outRect.set(mGapSize, mGapSize, mGapSize, mGapSize);
        } else {
            // Two adjacent Instagram items get 0 between them: the upper item's bottom is 0 and
            // the lower item's top is 0. An Instagram item above a non-social item keeps 8 + 8 px.
            int topGapSize = isJoinWithPrev(parent, view) ? 0 : mHalfGapSize;
            int bottomGapSize = isJoinWithNext(parent, view) ? 0 : mHalfGapSize;
            outRect.set(mGapSize, topGapSize, mGapSize, bottomGapSize);
        }
    }

    private static boolean isJoinWithPrev(RecyclerView parent, View view) {
        // The code assumes the list adapter is a GameFunAdapter; another adapter type makes this
        // cast throw.
        GameFunAdapter adapter = ((GameFunAdapter) parent.getAdapter());

        RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
        int adapterPosition = vh.getAdapterPosition();

        int prevAdapterPosition = adapterPosition - 1;
        ItemType thisItemType = ItemType.fromInt(vh.getItemViewType());
        ItemType prevItemType = null;
        // The first item, and a holder with no adapter position (-1 gives -2 here), have no
        // previous item and so never join upward.
        if (prevAdapterPosition > -1) {
            prevItemType = ItemType.fromInt(adapter.getItemViewType(prevAdapterPosition));
        }

        // PREV                      THIS
        // instagram + instagram     true
        // instagram + vk            true
        // instagram + twitter       true
        // vk + vk                   true
        // vk + twitter              true
        // vk + instagram            true
        // twitter + twitter         true
        // twitter + instagram       true
        // twitter + vk              true
        // * + other                 false
        // no prev                   false

        return prevItemType != null
                && (prevItemType == ItemType.INSTAGRAM || ItemType.isTwitter(prevItemType) || ItemType.isVk(prevItemType))
                && (thisItemType == ItemType.INSTAGRAM || ItemType.isTwitter(thisItemType) || ItemType.isVk(thisItemType));
    }

    private static boolean isJoinWithNext(RecyclerView parent, View view) {
        GameFunAdapter adapter = ((GameFunAdapter) parent.getAdapter());

        RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
        int adapterPosition = vh.getAdapterPosition();

        int nextAdapterPosition = adapterPosition + 1;
        int itemCount = adapter.getItemCount();
        ItemType thisItemType = ItemType.fromInt(vh.getItemViewType());
        ItemType nextItemType = null;
        // The last item has no next item, so it never joins downward and gets no divider under it.
        if (nextAdapterPosition < itemCount) {
            nextItemType = ItemType.fromInt(adapter.getItemViewType(nextAdapterPosition));
        }

        // NEXT                      THIS
        // instagram + instagram     true
        // instagram + vk            true
        // instagram + twitter       true
        // vk + vk                   true
        // vk + twitter              true
        // vk + instagram            true
        // twitter + twitter         true
        // twitter + instagram       true
        // twitter + vk              true
        // * + other                 false
        // no next                   false

        return nextItemType != null
                && (nextItemType == ItemType.INSTAGRAM || ItemType.isTwitter(nextItemType) || ItemType.isVk(nextItemType))
                && (thisItemType == ItemType.INSTAGRAM || ItemType.isTwitter(thisItemType) || ItemType.isVk(thisItemType));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Only a child joined with its next item gets a divider, so dividers appear only
            // between consecutive social items.
            if (isJoinWithNext(parent, child)) {
                // The divider is inset by the padding on both sides; for a child from 0 to 1080 px
                // with 32 px padding, x is 32 and the width is 1016.
                int x = child.getLeft() + mDividerPadding;
                int width = child.getRight() - mDividerPadding - x;
                // The view type is compared with the TWEET enum ordinal, and a match selects the
                // light divider style.
                boolean isTweet = parent.getChildViewHolder(child).getItemViewType() == FeedItem.Type.TWEET.ordinal();
                drawDivider(c, x, child.getBottom(), width, isTweet);
            }
        }
    }

    /**
     * Each style keeps one cached bitmap and rebuilds it only when the requested width changes or
     * nothing is cached yet. Rows of equal width therefore share one bitmap per frame.
     */
    private void drawDivider(Canvas canvas, int x, int y, int width, boolean light) {
        Bitmap divider;

        if (light) {
            if (mCachedLightDividerWidth != width || mCachedLightDivider == null) {
                mCachedLightDivider = createDivider(width, mLightDividerElem);
                mCachedLightDividerWidth = width;
            }
            divider = mCachedLightDivider;
        } else {
            if (mCachedBlackDividerWidth != width || mCachedBlackDivider == null) {
                mCachedBlackDivider = createDivider(width, mBlackDividerElem);
                mCachedBlackDividerWidth = width;
            }
            divider = mCachedBlackDivider;
        }

        // The bitmap's top edge is set half an element height below the child's bottom edge.
        canvas.drawBitmap(divider, x, y + mHalfDividerElemHeight, null);
    }

    /**
     * The element is tiled left to right from x = 0. With a width of 1016 and a 40 px element,
     * tiles start at 0, 40, … 1000, so 26 tiles are drawn and the canvas clips the last one to 16
     * px.
     */
    private Bitmap createDivider(int dividerWidth, Bitmap element) {
        Bitmap dividerBitmap = Bitmap.createBitmap(dividerWidth, element.getHeight(), Bitmap.Config.ARGB_8888);

        int elemWidth = element.getWidth();
        Canvas canvas = new Canvas(dividerBitmap);
        for (int x = 0; x < dividerWidth; x += elemWidth) {
            canvas.drawBitmap(element, x, 0, null);
        }

        return dividerBitmap;
    }

}
