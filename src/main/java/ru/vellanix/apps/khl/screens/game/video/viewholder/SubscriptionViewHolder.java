/*
 * Creates a list row holding a SubscriptionView, fills it from a VideoItem's product transaction
 * type and SKU details, and marks it activated per the item. Unlike the in-app row, it passes no
 * event and takes no click callback.
 */
package ru.vellanix.apps.khl.screens.game.video.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.screens.game.video.VideoItem;
import ru.vellanix.apps.khl.screens.game.video.view.SubscriptionView;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public final class SubscriptionViewHolder extends ItemViewHolder
{
    private final SubscriptionView mView;

    public SubscriptionViewHolder(final @NonNull ViewGroup parent)
    {
        super(createView(parent));
        this.mView = (SubscriptionView) itemView;
    }

    @Override
    public void bind(final @NonNull VideoItem item)
    {
        // Requires item.product to be non-null.
        mView.display(item.product.getTransactionType(), item.product.getSkuDetails());
        mView.setActivated(item.isActivated);
    }

    private static View createView(final @NonNull ViewGroup parent)
    {
        final Context context = parent.getContext();

        // The width fills the parent list, while the height follows the view's content.
        final SubscriptionView view = new SubscriptionView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        return view;
    }
}
