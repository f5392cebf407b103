/*
 * Recycler list row for one in-app purchase offer. It creates a ProductInappView as its item view.
 * It forwards the view's purchase and promocode clicks to the Callback given at construction,
 * passing itself so the receiver knows which row was clicked. On bind it pushes the item's event,
 * transaction type and SKU details into the view and sets the activated state from the game state.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.game.review.entities.InappItem;
import ru.vellanix.apps.khl.screens.game.video.view.ProductInappView;

final class InappViewHolder extends RecyclerView.ViewHolder {

    /**
     * Receiver of row clicks. Each method gets the holder whose view was tapped.
     */
    interface Callback {

        void onPurchaseButtonClick(InappViewHolder viewHolder);

        void onPromocodeButtonClick(InappViewHolder viewHolder);
    }

    /**
     * Turns the view's parameterless clicks into Callback calls that carry this holder. If the
     * holder was built with a null callback, clicks are ignored.
     */
    private final ProductInappView.Listener mListener = new ProductInappView.Listener() {

        @Override
        public void onPurchaseButtonClick() {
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

    private final Callback mCallback;
    private final ProductInappView mView;

    public InappViewHolder(final ViewGroup parent,
                           final Callback callback) {
        super(createView(parent));
        // The cast always holds, because createView builds a ProductInappView and super stores it
        // as itemView.
        mView = (ProductInappView) itemView;
        mCallback = callback;
        mView.setListener(mListener);
    }

    public void bind(final InappItem item) {
        mView.display(item.getEvent(), item.getTransactionType(), item.getSkuDetails());
        // Activated is true only while the game is in progress. Every bind writes it, so a
        // recycled row never keeps the value from its previous item.
        mView.setActivated(item.getEvent().getGameStateKey() == Event.State.IN_PROGRESS);
    }

    private static View createView(final ViewGroup parent) {
        final Context context = parent.getContext();
        final ProductInappView view = new ProductInappView(context);
        // The row takes the parent's full width and wraps its content in height. The view's own
        // init also sets a minimum height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
