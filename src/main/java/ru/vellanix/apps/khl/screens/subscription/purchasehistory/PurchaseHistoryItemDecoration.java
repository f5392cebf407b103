/*
 * Spaces the purchase history rows and draws a dotted divider above month headers. Dimensions and
 * the divider drawable are read once in the constructor. getItemOffsets gives every row the same
 * side padding. It then picks top and bottom gaps by view type, and for a purchase it looks at the
 * next adapter row. onDraw paints the divider into the top gap of each header except the first, so
 * that gap has to stay headerMarginTop for the divider to line up.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.resource.AttrHelper;

import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.mirerix.khl.R;

final class PurchaseHistoryItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Cached ordinals, compared with holder view types; these work only because
     * PurchaseHistoryAdapter uses getViewType as its view type.
     */
    private static final int HEADER_VIEW_TYPE = ItemType.HEADER.getViewType();
    private static final int PURCHASE_VIEW_TYPE = ItemType.PURCHASE.getViewType();

    private final int horizontalPadding;
    private final int headerMarginTop;
    private final int headerMarginBottom;
    private final int purchaseVerticalMargin;
    private final int purchaseDividerMarginTop;
    @NonNull
    private final Drawable divider;

    public PurchaseHistoryItemDecoration(@NonNull final Context context) {
        final Resources resources = context.getResources();
        this.horizontalPadding = (int) resources.getDimension(R.dimen.subscriptions_horizontal_padding);
        this.headerMarginTop = (int) resources.getDimension(R.dimen.subscriptions_header_margin_top);
        this.headerMarginBottom = (int) resources.getDimension(R.dimen.payment_history_header_margin_bottom);
        this.purchaseVerticalMargin = (int) resources.getDimension(R.dimen.payment_history_payment_vertical_margin);
        // The purchase bottom gap before a header or at the list end: the normal vertical margin
        // plus extra room above the divider.
        this.purchaseDividerMarginTop = this.purchaseVerticalMargin
                + (int) resources.getDimension(R.dimen.payment_history_payment_divider_marginTop);
        this.divider = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
    }

    @Override
    public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view,
                               @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {
        final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        // A view that has no holder gets no offsets at all, not even the side padding.
        if (viewHolder == null) {
            return;
        }
        final int viewType = viewHolder.getItemViewType();
        // Both sides get the same padding for every row type.
        outRect.right = outRect.left = this.horizontalPadding;
        if (viewType == HEADER_VIEW_TYPE) {
            outRect.top = this.headerMarginTop;
            outRect.bottom = this.headerMarginBottom;
        } else if (viewType == PURCHASE_VIEW_TYPE) {
            outRect.top = this.purchaseVerticalMargin;
            // MIN_VALUE is never a real view type, so a purchase with no next row, or with an
            // unknown position, gets the larger divider gap.
            int nextItemType = Integer.MIN_VALUE;
            final int i = viewHolder.getAdapterPosition();
            // Assumes the RecyclerView's adapter is a PurchaseHistoryAdapter; any other adapter
            // makes this cast throw.
            final PurchaseHistoryAdapter adapter = (PurchaseHistoryAdapter) parent.getAdapter();
            if (i != RecyclerView.NO_POSITION) {
                final int itemCount = adapter.getItemCount();
                // The next row exists only if i + 1 < itemCount. For example, the last purchase at
                // i = 4 of 5 rows keeps MIN_VALUE.
                if (itemCount > (i + 1)) {
                    nextItemType = adapter.getItemViewType(i + 1);
                }
            }
            // Two purchases in a row are separated by purchaseVerticalMargin on each side. A
            // purchase followed by a header or by nothing gets purchaseDividerMarginTop instead.
            outRect.bottom = nextItemType == viewType
                    ? this.purchaseVerticalMargin : this.purchaseDividerMarginTop;
        } else {
            throw new AssertionFailure();
        }
    }
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            // The first header at adapter position 0 has nothing above it, so no divider is drawn
            // there.
            if (holder.getItemViewType() == HEADER_VIEW_TYPE && holder.getAdapterPosition() != 0) {
                // Bounds are set at the origin and then placed by the translate below, so the
                // divider spans the header's width at its own intrinsic height.
                divider.setBounds(0, 0, child.getWidth(), divider.getIntrinsicHeight());
                c.save();
                // Moves to the top of the header's top gap, which is the line just under the
                // previous purchase's bottom gap.
                c.translate(child.getLeft(), child.getTop() - headerMarginTop);
                divider.draw(c);
                c.restore();
            }
        }
    }
}
