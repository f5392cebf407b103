/*
 * RecyclerView row that shows one notification type as a FontTextView. The row is styled bold and
 * activated when the type is selected, and each click is forwarded to a listener supplied at bind
 * time.
 */
package ru.vellanix.apps.khl.screens.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;

final class NotificationTypeViewHolder extends RecyclerView.ViewHolder implements Bindable {

        private OnViewHolderClickListener mClickListener;

        private FontTextView mTextView;

        public NotificationTypeViewHolder(ViewGroup parent) {
            super(createView(parent));

            // The handler is set once but reads the field at click time, so rebinding swaps the
            // target and clicks after unbind are ignored.
            itemView.setOnClickListener(v -> {
                if (mClickListener != null) {
                    mClickListener.onClick(NotificationTypeViewHolder.this);

                }
            });
            // The root of the inflated layout must itself be a FontTextView, or this cast throws
            // ClassCastException.
            mTextView = (FontTextView) itemView;
        }

        public void bind(NotificationTypeItem item, OnViewHolderClickListener listener) {
            mClickListener = listener;
            mTextView.setText(item.getTitle());
            mTextView.setActivated(item.isActivated());
            // Both branches set the font because rows are recycled; without the else branch a
            // reused row could stay bold.
            if (item.isActivated()) {
                mTextView.setFontFamily(R.font.roboto_bold);
            } else {
                mTextView.setFontFamily(R.font.roboto_regular);
            }
        }

        private static View createView(ViewGroup parent) {
            // With attachToRoot false the RecyclerView adds the view itself, and the parent only
            // supplies layout params.
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item_view, parent, false);
        }

        @Override
        public void unbind() {
            mClickListener = null;
        }
    }
