/*
 * Spaces purchase history rows and draws a dotted divider above every month header except the
 * first. getItemOffsets gives all rows the same side padding and gives headers fixed top and
 * bottom margins. Purchases get a normal margin, widened at the bottom when the next adapter item
 * is not a purchase so the divider has room. onDraw paints the divider in the header's top margin,
 * beneath the rows. The adapter must be an ItemAdapter, and only header and purchase view types
 * are accepted.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.resource.AttrHelper;

final class ItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Stands for no following item; when compared against the purchase type, it selects the
     * last-in-group margin.
     */
    private static final int NO_TYPE = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = ItemType.HEADER.getViewType();
    private static final int TYPE_PURCHASE = ItemType.PURCHASE.getViewType();
    private final int mHorizontalPadding;
    private final int mHeaderMarginTop;
    private final int mHeaderMarginBottom;
    private final int mPaymentVerticalMargin;
    private final int mLastPaymentInGroupBottomMargin;
    private final Drawable mDrawable;

    public ItemDecoration(final Context context) {
        super();
        Resources resources = context.getResources();
        mHorizontalPadding = (int) resources.getDimension(R.dimen.subscriptions_horizontal_padding);
        mHeaderMarginTop = (int) resources.getDimension(R.dimen.subscriptions_header_margin_top);
        mHeaderMarginBottom = (int) resources.getDimension(R.dimen.payment_history_header_margin_bottom);
        mPaymentVerticalMargin = (int) resources.getDimension(R.dimen.payment_history_payment_vertical_margin);
        // The last purchase in a month gets the normal margin plus the divider's top margin, e.g.
        // 8 plus 4 gives 12 pixels.
        mLastPaymentInGroupBottomMargin = mPaymentVerticalMargin +
                (int) resources.getDimension(R.dimen.payment_history_payment_divider_marginTop);
        mDrawable = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        final int itemType;
        final int pos;
        final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        // Returning here leaves outRect untouched.
        if (viewHolder == null) {
            return;
        }
        itemType = viewHolder.getItemViewType();

        final int left = mHorizontalPadding;
        final int top;
        final int right = mHorizontalPadding;
        final int bottom;

        if (itemType == TYPE_HEADER) {
            top = mHeaderMarginTop;
            bottom = mHeaderMarginBottom;
        } else if (itemType == TYPE_PURCHASE) {
            top = mPaymentVerticalMargin;
            pos = viewHolder.getAdapterPosition();
            // The cast requires this decoration to be used only with an ItemAdapter.
            final ItemAdapter adapter = (ItemAdapter) parent.getAdapter();

            final int nextViewType;
            // NO_POSITION, for example while an item is being removed, and the last item in the
            // adapter are both treated as ending their group.
            if (pos != RecyclerView.NO_POSITION &&
                    adapter.getItemCount() > pos + 1) {
                nextViewType = adapter.getItemViewType(pos + 1);
            } else {
                nextViewType = NO_TYPE;
            }
            if (nextViewType == itemType) {
                // если следующая покупка итого же месяца то - дефолтный отступ
                bottom = mPaymentVerticalMargin;
            } else {
                // иначе (следующая покупка другого месяца или отсутствует) -
                // увеличиваем на размер точки
                bottom = mLastPaymentInGroupBottomMargin;
            }

        } else {
            throw new Impossibru();
        }

        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);
            final int type = viewHolder.getItemViewType();
            if (type == TYPE_HEADER &&
                    viewHolder.getAdapterPosition() != 0) {
                // The bounds start at zero and the canvas is translated instead, so the divider
                // spans the child's width from its left edge.
                mDrawable.setBounds(0, 0, child.getWidth(), mDrawable.getIntrinsicHeight());
                c.save();
                // Moving up by the header top margin puts the divider at the start of the gap
                // above the header; save and restore keep the translation from affecting later
                // children.
                c.translate(child.getLeft(), child.getTop() - mHeaderMarginTop);
                mDrawable.draw(c);
                c.restore();
            }
        }
    }
}
