/*
 * Feeds Item rows to a RecyclerView through SimpleListAdapter. getItemViewType turns each row's
 * ItemType into an int, onCreateViewHolder maps that int back to a holder, and onBindViewHolder
 * casts both sides by the same type and wires click callbacks. Clicks go through private handlers
 * that look up the row at the holder's current position and forward it to the optional Listener,
 * and recycled Bindable holders are unbound. Rows count as the same item when their ids are equal.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleListAdapter;

final class ItemAdapter
        extends SimpleListAdapter<Item, RecyclerView.ViewHolder> {

    /**
     * Optional; clicks are dropped while it is null.
     */
    @Nullable
    private Listener mListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int typeOrdinal) {
        // The int comes from getItemViewType via toInt, so fromInt must invert it exactly for each
        // row to get its own holder.
        final ItemType type = ItemType.fromInt(typeOrdinal);
        switch (type) {
            case SUBSCRIPTION:
                return new SubscriptionViewHolder(parent);
            case ACTIVE_SUBSCRIPTION:
                return new ActiveSubscriptionViewHolder(parent);
            case HEADER:
                return new HeaderViewHolder(parent);
            case ADVANTAGES:
                return new AdvantagesViewHolder(parent);
            case ABOUT_SUBSCRIPTIONS:
                return new AboutSubscriptionsViewHolder(parent);
            case SUBSCRIPTION_CHARGE_NOTE:
                return new SubscriptionChargeNoteViewHolder(parent);
        }
        // Reached only if the switch returns no holder for the type.
        throw new Impossibru();
    }

    @Override
    protected void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @NonNull final Item item, final int position) {
        // The casts hold because the holder was created for the same ItemType that this item
        // reports.
        switch (item.getItemType()) {
            case SUBSCRIPTION:
                ((SubscriptionViewHolder) holder).bind((SubscriptionItem) item, this::onSubscriptionBuuttonClick);
                break;
            case ACTIVE_SUBSCRIPTION:
                ((ActiveSubscriptionViewHolder) holder).bind((ActiveSubscriptionItem) item, this::onCancelSubscriptionClick);
                break;
            case HEADER:
                ((HeaderViewHolder) holder).bind((HeaderItem) item);
                break;
            case ADVANTAGES:
                ((AdvantagesViewHolder) holder).setAboutListener((AdvantagesItem) item, this::onAboutButtonClick);
                break;
            case ABOUT_SUBSCRIPTIONS:
            case SUBSCRIPTION_CHARGE_NOTE:
                // no binding needed
                break;
            default:
                throw new Impossibru();
        }
    }

    @Override
    public void onViewRecycled(@NonNull final RecyclerView.ViewHolder view) {
        // Only Bindable holders release their state here; other holders are left as they are.
        if (view instanceof Bindable) {
            ((Bindable) view).unbind();
        }
    }

    @Override
    public int getItemViewType(final int position) {
        return getItem(position).getItemType().toInt();
    }

    @Override
    protected boolean areItemsSame(@NonNull final Item oldItem, @NonNull final Item newItem) {
        // Identity is the id alone, so rows sharing an id are treated as one moved or updated row.
        return ObjectsCompat.equals(oldItem.getId(), newItem.getId());
    }

    private void onAboutButtonClick() {
        // Read once so the null check and the call use the same reference.
        final Listener listener = mListener;
        if (listener != null) {
            listener.onAboutButtonClick();
        }
    }

    private void onCancelSubscriptionClick(@NonNull final RecyclerView.ViewHolder holder) {
        // getAdapterPosition returns -1 while the holder has no position, such as during removal,
        // so out-of-range values are ignored instead of failing in getItem.
        final int position = holder.getAdapterPosition();
        final Listener listener = mListener;
        if (listener != null && position > -1 && position < getItemCount()) {
            final ActiveSubscriptionItem item = (ActiveSubscriptionItem) getItem(position);
            listener.onCancelSubscriptionClick(item);
        }
    }

    private void onSubscriptionBuuttonClick(@NonNull final RecyclerView.ViewHolder holder) {
        // Same position guard as the cancel handler; the cast relies on this callback being wired
        // only to subscription rows.
        final int position = holder.getAdapterPosition();
        final Listener listener = mListener;
        if (listener != null && position > -1 && position < getItemCount()) {
            final SubscriptionItem item = (SubscriptionItem) getItem(position);
            listener.onSubscriptionButtonClick(item);
        }
    }

    public void setListener(@Nullable final Listener listener) {
        mListener = listener;
    }

    /**
     * Receives row actions; row clicks reach it only while the clicked holder has a valid
     * position.
     */
    public interface Listener {

        void onCancelSubscriptionClick(@NonNull ActiveSubscriptionItem item);

        void onAboutButtonClick();

        void onSubscriptionButtonClick(@NonNull SubscriptionItem item);
    }
}
