/*
 * Backs the notifications list by keeping its own copy of NotificationItem rows and animating
 * changes with DiffUtil when a new list arrives. A row click is forwarded as the item at the
 * clicked position. Each holder receives the adapter's click method at bind time and loses it when
 * recycled.
 */
package ru.vellanix.apps.khl.screens.notifications;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import recyclerview.ListDiffCallback;

import ru.vellanix.apps.khl.utils.AndroidUtils;

final class NotificationsAdapter extends RecyclerView.Adapter {

  private static DiffUtil.DiffResult calculateDiff(@NonNull List<NotificationItem> o, @NonNull List<NotificationItem> n) {
    // Contents count as equal when the types match, compared null-safely; how items are matched is
    // left to ListDiffCallback.
    return DiffUtil.calculateDiff(new ListDiffCallback<NotificationItem>(o, n) {
      @Override
      public boolean areContentsEqual(NotificationItem o, NotificationItem n) {
        return sameContent(o, n);
      }

      public boolean sameContent(NotificationItem o, NotificationItem n) {
        return AndroidUtils.equalsNullSafe(o.getType(), n.getType());
      }
    });
  }

  private final List<NotificationItem> items = new ArrayList<>(0);

  private OnItemClickListener clickListener;

  @Override
  public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new NotificationViewHolder(parent);
  }

  private void notifyItemClicked(@NonNull RecyclerView.ViewHolder holder) {
    int position = holder.getAdapterPosition();
    // getAdapterPosition returns -1 (NO_POSITION) for a removed holder or one with a pending
    // layout, so the range check keeps a stale or missing row from being reported.
    if (clickListener != null && position > -1 && position < items.size()) {
      clickListener.onItemClick(items.get(position));
    }
  }

  public void bindItem(NotificationViewHolder holder, int position) {
    NotificationItem item = items.get(position);
    holder.bind(item, this::notifyItemClicked);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    bindItem((NotificationViewHolder) holder, position);
  }

  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    recycleItem((NotificationViewHolder) holder);
  }

  public void recycleItem(NotificationViewHolder holder) {
    holder.recycle();
    super.onViewRecycled(holder);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public void setClickListener(OnItemClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public void setItems(@Nullable List<NotificationItem> items) {
    // The diff is computed before this.items is cleared because it reads the old list, and
    // calculateDiff runs synchronously. The rows are then copied into the adapter's own list, so
    // it does not share the caller's list.
    DiffUtil.DiffResult diff = calculateDiff(this.items, items);
    this.items.clear();
    if (items != null) {
      this.items.addAll(items);
    }
    diff.dispatchUpdatesTo(this);
  }

  interface OnItemClickListener {

    void onItemClick(@NonNull NotificationItem item);

  }

}
