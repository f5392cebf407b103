/*
 * Creates a list row holding a ProductInappView and forwards its purchase and promocode clicks to
 * an optional Callback. Each click passes this holder, so the receiver can tell which row was
 * clicked. bind fills the view from a VideoItem's event and product and sets its activated state.
 */
package ru.vellanix.apps.khl.screens.game.video.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.screens.game.video.VideoItem;
import ru.vellanix.apps.khl.screens.game.video.view.ProductInappView;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public final class InappViewHolder extends ItemViewHolder
{
    private final ProductInappView mView;

    private final Callback mCallback;

    /**
     * Reads mCallback only when a click happens, so a null callback passed to the constructor
     * turns both clicks into no-ops.
     */
    private final ProductInappView.Listener mListener = new ProductInappView.Listener()
    {
        @Override
        public void onPurchaseButtonClick()
        {
            if (mCallback != null) {
                mCallback.onPurchaseButtonClick(InappViewHolder.this);
            }
        }

        @Override
        public void onPromocodeButtonClick() {
            if (mCallback != null) {
                mCallback.onPromocodeButtonClick(InappViewHolder.this);
            }
        }
    };

    public InappViewHolder(@NonNull final ViewGroup parent, @Nullable final Callback callback)
    {
        // The view is built in a static helper because no instance code may run before the super
        // call.
        super(createView(parent));
        this.mView = (ProductInappView) itemView;
        this.mCallback = callback;

        this.mView.setListener(this.mListener);
    }

    @Override
    public void bind(final @NonNull VideoItem item)
    {
        // Requires item.product to be non-null; the event goes to the view together with the
        // product's transaction type and SKU details.
        mView.display(item.event, item.product.getTransactionType(), item.product.getSkuDetails());
        mView.setActivated(item.isActivated);
    }

    private static View createView(final @NonNull ViewGroup parent)
    {
        final Context context = parent.getContext();

        final ProductInappView view = new ProductInappView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        return view;
    }

    public interface Callback
    {
        void onPurchaseButtonClick(final @NonNull InappViewHolder inappViewHolder);
        void onPromocodeButtonClick(final @NonNull InappViewHolder inappViewHolder);
    }
}
