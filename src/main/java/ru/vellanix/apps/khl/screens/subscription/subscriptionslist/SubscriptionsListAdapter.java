/*
 * Adapter for the subscriptions list. Every item is a ListItem whose type gives both the
 * RecyclerView view type and the view holder class, so getItemViewType, onCreateViewHolder and
 * bindListItem must agree for each type. Rows count as the same item when their ids are equal.
 * Clicks from subscription, active subscription and advantages rows go to one optional listener.
 * Holders that implement Recyclable are released on recycling.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import recyclerview.BaseDiffAdapter;

import recycling.Recyclable;

import ru.vellanix.apps.khl.utils.AssertionFailure;

import org.apache.commons.lang.StringUtils;

final class SubscriptionsListAdapter extends BaseDiffAdapter {

    public interface AdapterListener {

        void onSubscriptionClick(SubscriptionItem item);
        void onActiveSubscriptionClick(ActiveSubscriptionItem item);
        void onAdvantagesClick();
    }

    /**
     * Null until setListener is called; each click handler checks it, so clicks that come earlier
     * are dropped.
     */
    private AdapterListener listener;

    @Override
    protected boolean areItemsTheSame(Object oldItem, Object newItem) {
        return isSameItem((ListItem) oldItem, (ListItem) newItem);
    }

    protected boolean isSameItem(ListItem oldItem, ListItem newItem) {
        // StringUtils.equals treats two null ids as equal, and a null id and a non-null id as
        // different.
        return StringUtils.equals(oldItem.getId(), newItem.getId());
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder vh, Object item, int position) {
        bindListItem(vh, (ListItem) item, position);
    }

    protected void bindListItem(RecyclerView.ViewHolder vh, ListItem listItem, int position) {

        // Each case casts the holder and the item to the classes that onCreateViewHolder and the
        // item type pair together; a mismatch throws ClassCastException. About and charge note
        // rows have nothing bound.
        switch (listItem.getType()) {
            case SUBSCRIPTION: {
                ((SubscriptionViewHolder) vh).bind((SubscriptionItem) listItem, this::onSubscriptionClick);
                break;
            }
            case ACTIVE_SUBSCRIPTION: {
                ((ActiveSubscriptionViewHolder) vh).bind((ActiveSubscriptionItem) listItem, this::onActiveSubscriptionClick);
                break;
            }
            case HEADER:
                ((HeaderViewHolder) vh).bind((HeaderItem) listItem);
                break;
            case ADVANTAGES:
                ((AdvantagesViewHolder) vh).setAboutListener((AdvantagesItem) listItem, this::onAdvantagesClick);
                break;
            case ABOUT_SUBSCRIPTIONS:
                break;
            case SUBSCRIPTION_CHARGE_NOTE:
                break;
            default:
                throw new AssertionFailure();
        }

    }

    private void onAdvantagesClick() {
        if (listener != null) {
            listener.onAdvantagesClick();
        }
    }

    private void onActiveSubscriptionClick(RecyclerView.ViewHolder vh) {
        final int adapterPosition = vh.getAdapterPosition();
        // getAdapterPosition is -1 while an update is pending, and the upper bound guards against
        // a list that has shrunk, so stale clicks are ignored.
        if (listener != null && adapterPosition > -1 && adapterPosition < getItemCount()) {
            listener.onActiveSubscriptionClick((ActiveSubscriptionItem) getItem(adapterPosition));
        }
    }

    private void onSubscriptionClick(RecyclerView.ViewHolder vh) {
        final int adapterPosition = vh.getAdapterPosition();
        if (listener != null && adapterPosition > -1 && adapterPosition < getItemCount()) {
            listener.onSubscriptionClick((SubscriptionItem) getItem(adapterPosition));
        }
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Must give the same number that onCreateViewHolder decodes with ItemViewType.fromOrdinal.
        return  ((ListItem) getItem(position)).getType().getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A viewType outside the enum's range throws in fromOrdinal before the switch is reached.
        ItemViewType itemViewType = ItemViewType.fromOrdinal(viewType);
        switch (itemViewType) {
            case SUBSCRIPTION:
                return new SubscriptionViewHolder(parent);
            case ACTIVE_SUBSCRIPTION:
                return new ActiveSubscriptionViewHolder(parent);
            case HEADER:
                return new HeaderViewHolder(parent);
            case ADVANTAGES:
                return new AdvantagesViewHolder(parent);
            case ABOUT_SUBSCRIPTIONS:
                return new AboutViewHolder(parent);
            case SUBSCRIPTION_CHARGE_NOTE:
                return new ChargeNoteViewHolder(parent);
            default:
                throw new AssertionFailure();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only holders that implement Recyclable get released when the view is recycled.
        if (holder instanceof Recyclable) {
            ((Recyclable) holder).recycle();
        }
    }

}
