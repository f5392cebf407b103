/*
 * Diffing list adapter for notification rows that turns a row click into a callback carrying the
 * clicked Item. Holders receive a lambda in bindItem, and recycling clears it through the holder.
 */
package app.notifications.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import recyclerview.BaseDiffAdapter;
import ru.vellanix.apps.khl.screens.multiselector.Item;

final class NotificationsAdapter extends BaseDiffAdapter<Item, NotificationViewHolder> {

    interface OnNotificationClickListener {
        void onNotificationClicked(Item notification);
    }

    private OnNotificationClickListener listener;

    @Override
    protected boolean areItemsTheSame(Item oldData, Item newData) {
        // Rows are matched by getId when diffing.
        return oldData.getId() == newData.getId();
    }

    @Override
    protected void bindItem(NotificationViewHolder holder, Item item, int position) {

        holder.bind(item, viewHolder -> notifyClicked(viewHolder));
    }

    private void notifyClicked(RecyclerView.ViewHolder holder) {

        // The position is read at click time. -1 and positions past the end are ignored, for
        // example a click landing after the row was removed.
        int position = holder.getAdapterPosition();

        if (this.listener != null && position > -1 && position < getItemCount()) {
            this.listener.onNotificationClicked(getItem(position));
        }
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new NotificationViewHolder(parent);
    }

    public void recycleItem(NotificationViewHolder holder) {

        // Drops the holder's click listener before the base class handles recycling.
        holder.recycle();
        super.onViewRecycled(holder);
    }

    public void setListener(OnNotificationClickListener listener) {

        this.listener = listener;
    }

    @Override public void onViewRecycled(NotificationViewHolder holder) {

        NotificationViewHolder notificationViewHolder = holder;
        recycleItem(notificationViewHolder);
    }
}
