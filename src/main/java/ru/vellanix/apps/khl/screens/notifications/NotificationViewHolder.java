/*
 * Holds one notification row whose root view is itself a FontTextView; binding shows the title and
 * marks active rows as activated and bold. Clicks are reported through the listener supplied at
 * bind time.
 */
package ru.vellanix.apps.khl.screens.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import recycling.Recyclable;
import recyclerview.ViewHolderBoundListener;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

final class NotificationViewHolder extends RecyclerView.ViewHolder implements Recyclable {

  @NonNull
  private static View inflateItemView(@NonNull ViewGroup parent) {
    return LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item_view, parent, false);
  }

  @Nullable
  private ViewHolderBoundListener listener;

  private FontTextView titleView;

  public NotificationViewHolder(@NonNull ViewGroup parent) {
    super(inflateItemView(parent));
    itemView.setOnClickListener(this::onItemClicked);
    // The inflated layout's root must be a FontTextView, otherwise this cast throws
    // ClassCastException.
    titleView = (FontTextView) itemView;
  }

  private void onItemClicked(View v) {
    if (listener != null) {
      // The bound-listener callback doubles as the click callback; the adapter passes its
      // notifyItemClicked here.
      listener.onViewHolderBound(this);
    }
  }

  public void bind(@NonNull NotificationItem item, @Nullable ViewHolderBoundListener listener) {
    this.listener = listener;
    titleView.setText(item.getTitle());
    titleView.setActivated(item.isActive());
    titleView.setFontFamily(item.isActive() ? R.font.roboto_bold : R.font.roboto_regular);
  }

  @Override
  public void recycle() {
    // With the listener dropped, a recycled holder reports no clicks until it is bound again.
    this.listener = null;
  }
}
