/*
 * Spaces and separates the rows of the subscriptions RecyclerView by view type. getItemOffsets
 * gives rows the same horizontal padding and a type-specific top and bottom margin, all read once
 * from dimension resources in the constructor. onDraw draws a themed divider over each row's top
 * margin, reusing getItemOffsets to find where that margin starts. Headers directly after the
 * advantages block, the about row and the charge note row get no divider.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.utils.resource.AttrHelper;

final class SubscriptionsItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * View type numbers cached once from ItemViewType, so each check below is a plain int
     * comparison.
     */
    private static final int HEADER_VIEW_TYPE = ItemViewType.HEADER.getViewType();
    private static final int ADVANTAGES_VIEW_TYPE = ItemViewType.ADVANTAGES.getViewType();
    private static final int ACTIVE_SUBSCRIPTION_VIEW_TYPE = ItemViewType.ACTIVE_SUBSCRIPTION.getViewType();
    private static final int SUBSCRIPTION_VIEW_TYPE = ItemViewType.SUBSCRIPTION.getViewType();
    private static final int ABOUT_SUBSCRIPTIONS_VIEW_TYPE = ItemViewType.ABOUT_SUBSCRIPTIONS.getViewType();
    private static final int CHARGE_NOTE_VIEW_TYPE = ItemViewType.SUBSCRIPTION_CHARGE_NOTE.getViewType();

    /**
     * Scratch rect filled by onDraw for each child, so drawing allocates no new Rect per row.
     */
    private final Rect tmpRect = new Rect();

    private final int horizontalPadding;

    private final int headerMarginTop;
    private final int headerMarginBottom;

    private final int advantagesMarginTop;
    private final int advantagesMarginBottom;

    private final int activeSubscriptionMarginVertical;

    private final int subscriptionMarginVertical;

    private final int aboutMarginTop;
    private final int aboutMarginBottom;

    private final Drawable divider;

    /**
     * getDimension returns pixels as a float and the cast truncates, e.g. 12.75 px becomes 12.
     */
    public SubscriptionsItemDecoration(Context context) {

        final Resources res = context.getResources();

        this.horizontalPadding = (int) res.getDimension(R.dimen.subscriptions_horizontal_padding);

        this.headerMarginTop = (int) res.getDimension(R.dimen.subscriptions_header_margin_top);
        // The header uses one value for both its top and bottom margin.
        this.headerMarginBottom = headerMarginTop;

        this.advantagesMarginTop = (int) res.getDimension(R.dimen.subscriptions_advantages_block_margin_top);
        this.advantagesMarginBottom = (int) res.getDimension(R.dimen.subscriptions_advantages_block_margin_bottom);

        // Active subscription rows use one value above and below.
        this.activeSubscriptionMarginVertical = (int) res.getDimension(R.dimen.subscriptions_active_subscription_vetical_margin);

        this.subscriptionMarginVertical = (int) res.getDimension(R.dimen.subscriptions_subscription_vetical_margin);

        this.aboutMarginTop = (int) res.getDimension(R.dimen.subscriptions_about_block_margin_top);
        this.aboutMarginBottom = (int) res.getDimension(R.dimen.subscriptions_about_block_margin_bottom);

        // Resolved from a theme attribute of this context, so the divider follows the context's
        // theme.
        this.divider = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
    }

    /**
     * Left and right always get horizontal padding; top and bottom depend on the view type. A type
     * not listed returns after the padding is set, keeping whatever top and bottom the caller
     * passed in.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        // Without a holder the view type is unknown, so outRect is left untouched.
        if (viewHolder == null) {
            return;
        }

        final int viewType = viewHolder.getItemViewType();

        int topOffset;
        int bottomOffset;

        outRect.left = horizontalPadding;
        outRect.right = horizontalPadding;

        if (viewType == HEADER_VIEW_TYPE) {

            outRect.top = headerMarginTop;
            bottomOffset = headerMarginBottom;

        } else if (viewType == ADVANTAGES_VIEW_TYPE) {

            outRect.top = advantagesMarginTop;
            bottomOffset = advantagesMarginBottom;

        } else if (viewType == ACTIVE_SUBSCRIPTION_VIEW_TYPE) {

            topOffset = activeSubscriptionMarginVertical;
            bottomOffset = activeSubscriptionMarginVertical;

            outRect.top = topOffset;

        } else if (viewType == SUBSCRIPTION_VIEW_TYPE) {

            topOffset = subscriptionMarginVertical;
            bottomOffset = subscriptionMarginVertical;

            outRect.top = topOffset;

        } else if (viewType == ABOUT_SUBSCRIPTIONS_VIEW_TYPE) {

            outRect.top = aboutMarginTop;
            bottomOffset = aboutMarginBottom;

        } else if (viewType == CHARGE_NOTE_VIEW_TYPE) {

            // Charge note rows sit flush, with 0 above and 0 below.
            bottomOffset = 0;

            outRect.top = bottomOffset;

        } else {
            return;
        }

        // Each branch that reaches here has set bottomOffset, so every known type gets its bottom
        // margin.
        outRect.bottom = bottomOffset;
    }

    /**
     * Drawing in onDraw puts the divider beneath the item views. Each divider spans the child's
     * full width and is translated to child.getTop() minus the child's top offset. For example, a
     * subscription row whose top is at 300 px with a 16 px margin gets its divider drawn from y
     * 284.
     */
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);
            final RecyclerView.ViewHolder childViewHolder = parent.getChildViewHolder(child);

            // getAdapterPosition is -1 (NO_POSITION) while the item's position is pending or
            // removed, so such children are skipped as well.
            final int adapterPosition = childViewHolder.getAdapterPosition();
            // Элементы у которых позиция < 1 не рисуют дивайдер
            if (adapterPosition > 0) {

                final int childViewType = childViewHolder.getItemViewType();
                // Reads the type of the previous adapter position from the adapter, not from the
                // previous child view, which may not be laid out.
                @SuppressWarnings("unchecked") final int previousViewType = parent
                        .getAdapter()
                        .getItemViewType(adapterPosition - 1);

                if (previousViewType == ADVANTAGES_VIEW_TYPE && childViewType == HEADER_VIEW_TYPE) {
                    // Для хедера, который следует за блоком привилегий дивайдер не рисуем
                    continue;
                }

                if (childViewType == ABOUT_SUBSCRIPTIONS_VIEW_TYPE) {
                    // Для элемента "Подробней о подписках" дивайдер не рисуем
                    continue;
                }

                if (childViewType == CHARGE_NOTE_VIEW_TYPE) {
                    // Для элемента 'подсказки' дивайдер не рисуем
                    continue;
                }

                // Bounds start at 0,0 because the canvas is translated below; the height is the
                // drawable's intrinsic height.
                divider.setBounds(0, 0, child.getWidth(), divider.getIntrinsicHeight());

                // Recomputes this child's offsets so the divider lines up with the top margin
                // getItemOffsets gave it, e.g. headerMarginTop for a header.
                getItemOffsets(tmpRect, child, parent, state);
                // save and restore keep the translation from carrying into the next child's
                // divider or the rest of RecyclerView's drawing.
                canvas.save();
                canvas.translate(child.getLeft(), child.getTop() - tmpRect.top);
                divider.draw(canvas);
                canvas.restore();
            }

        }

    }

}
