/*
 * Gives the subscriptions list per-row spacing and draws dotted dividers between rows. The
 * constructor reads every margin from dimension resources once and resolves the divider drawable
 * from the theme. getItemOffsets maps a child's view type to horizontal padding plus a
 * type-specific top and bottom gap. onDraw calls getItemOffsets again for each visible child to
 * find the gap above it, and draws the divider at the top of that gap. tempRect is scratch space
 * shared across onDraw calls.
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

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.resource.AttrHelper;

final class ItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * These constants are enum ordinals, so the comparisons below only match when view types are
     * produced by the same ItemType.toInt().
     */
    private static final int TYPE_HEADER = ItemType.HEADER.toInt();
    private static final int TYPE_ADVANTAGES = ItemType.ADVANTAGES.toInt();
    private static final int TYPE_ACTIVE_SUBSCRIPTION = ItemType.ACTIVE_SUBSCRIPTION.toInt();
    private static final int TYPE_SUBSCRIPTION = ItemType.SUBSCRIPTION.toInt();
    private static final int TYPE_ABOUT_SUBSCRIPTIONS = ItemType.ABOUT_SUBSCRIPTIONS.toInt();

    private static final int TYPE_SUBSCRIPTION_CHARGE_NOTE = ItemType.SUBSCRIPTION_CHARGE_NOTE.toInt();

    private final int mHorizontalPadding;
    private final int mHeaderMarginTop;
    private final int mHeaderMarginBottom;
    private final int mAdvantagesVerticalMarginTop;
    private final int mAdvantagesVerticalMarginBottom;
    private final int mActiveSubscriptionVerticalMargin;
    private final int mSubscriptionVerticalMargin;
    private final int mAboutSubscriptionsVerticalMarginTop;
    private final int mAboutSubscriptionsVerticalMarginBottom;
    private final Drawable mDrawable;
    private final Rect tempRect = new Rect();

    public ItemDecoration(@NonNull Context context) {
        final Resources resources = context.getResources();
        mHorizontalPadding = (int) resources.getDimension(R.dimen.subscriptions_horizontal_padding);
        mHeaderMarginTop = (int) resources.getDimension(R.dimen.subscriptions_header_margin_top);
        // The header reuses the top dimension for its bottom margin.
        mHeaderMarginBottom = mHeaderMarginTop;
        mAdvantagesVerticalMarginTop = (int) resources.getDimension(R.dimen.subscriptions_advantages_block_margin_top);
        mAdvantagesVerticalMarginBottom = (int) resources.getDimension(R.dimen.subscriptions_advantages_block_margin_bottom);
        mActiveSubscriptionVerticalMargin = (int) resources.getDimension(R.dimen.subscriptions_active_subscription_vetical_margin);
        mSubscriptionVerticalMargin = (int) resources.getDimension(R.dimen.subscriptions_subscription_vetical_margin);
        mAboutSubscriptionsVerticalMarginTop = (int) resources.getDimension(R.dimen.subscriptions_about_block_margin_top);
        mAboutSubscriptionsVerticalMarginBottom = (int) resources.getDimension(R.dimen.subscriptions_about_block_margin_bottom);
        // The drawable comes from the dotDivider theme attribute, so its look depends on the theme
        // of the context passed in.
        mDrawable = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        if (viewHolder == null) {
            return;
        }
        final int viewType = viewHolder.getItemViewType();
        // Every type gets horizontal padding. A type not matched below leaves top and bottom as
        // they were in outRect.
        outRect.left = mHorizontalPadding;
        outRect.right = mHorizontalPadding;
        if (viewType == TYPE_HEADER) {
            outRect.top = mHeaderMarginTop;
            outRect.bottom = mHeaderMarginBottom;
        } else if (viewType == TYPE_ADVANTAGES) {
            outRect.top = mAdvantagesVerticalMarginTop;
            outRect.bottom = mAdvantagesVerticalMarginBottom;
        } else if (viewType == TYPE_ACTIVE_SUBSCRIPTION) {
            outRect.top = mActiveSubscriptionVerticalMargin;
            outRect.bottom = mActiveSubscriptionVerticalMargin;
        } else if (viewType == TYPE_SUBSCRIPTION) {
            outRect.top = mSubscriptionVerticalMargin;
            outRect.bottom = mSubscriptionVerticalMargin;
        } else if (viewType == TYPE_ABOUT_SUBSCRIPTIONS) {
            outRect.top = mAboutSubscriptionsVerticalMarginTop;
            outRect.bottom = mAboutSubscriptionsVerticalMarginBottom;
        } else if (viewType == TYPE_SUBSCRIPTION_CHARGE_NOTE) {
            // The charge note gets no vertical gap, so it sits directly against its neighbours.
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.ViewHolder childViewHolder = parent.getChildViewHolder(child);
            // A position of 0 skips the first row. A negative value such as NO_POSITION (-1) for a
            // row being removed is skipped as well, which also keeps the lookup of position - 1 in
            // range.
            final int position = childViewHolder.getAdapterPosition();
            if (position <= 0) {
                continue;
            }
            final int childViewType = childViewHolder.getItemViewType();
            // No divider above a header that directly follows the advantages item
            if (!(parent.getAdapter().getItemViewType(position - 1) == TYPE_ADVANTAGES && childViewType == TYPE_HEADER)
                    && childViewType != TYPE_ABOUT_SUBSCRIPTIONS
                    && childViewType != TYPE_SUBSCRIPTION_CHARGE_NOTE) {
                // The divider spans the child's full width at the drawable's own height, measured
                // from the translated origin.
                mDrawable.setBounds(0, 0, child.getWidth(), mDrawable.getIntrinsicHeight());
                // Recomputing the offsets gives the gap above this child. For example, a
                // SUBSCRIPTION child with top 200 and a 16px margin gets its divider drawn
                // starting at y = 184, the top edge of its gap.
                getItemOffsets(tempRect, child, parent, state);
                // Saving and restoring the canvas stops this child's translation from shifting the
                // dividers drawn for later children.
                canvas.save();
                canvas.translate(child.getLeft(), child.getTop() - tempRect.top);
                mDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
