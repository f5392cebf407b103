/*
 * View holder for one notification row whose root view is the title text. Clicks are forwarded to
 * a listener set in bind and cleared on recycle.
 */
package app.notifications.ui;

import android.view.View;
import android.view.ViewGroup;

import recycling.Recyclable;

import recyclerview.InflatedViewHolder;
import recyclerview.ViewHolderBoundListener;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.vellanix.apps.khl.screens.multiselector.Item;
import ru.mirerix.khl.R;

final class NotificationViewHolder extends InflatedViewHolder implements Recyclable {

    private ViewHolderBoundListener clickListener;
    private FontTextView titleView;

    public NotificationViewHolder(ViewGroup parent) {
        super(R.layout.notification_list_item_view, parent);

        this.itemView.setOnClickListener(
                view -> onItemClicked(view));

        // The inflated root itself must be a FontTextView, otherwise this cast fails.
        this.titleView = (FontTextView) itemView;
    }

    private void onItemClicked(View view) {
        // After recycle the listener is null, so clicks on a recycled row do nothing.
        if (this.clickListener != null) this.clickListener.onViewHolderBound(this);
    }

    @Override public void recycle() {
        clickListener = null;
    }

    public void bind(Item item, ViewHolderBoundListener listener) {

        this.clickListener = listener;

        this.titleView.setText(item.getTitle());
        // Activated items are marked activated and drawn in bold, others in regular weight.
        this.titleView.setActivated(item.isActivated());

        this.titleView.setFontFamily(
                item.isActivated()
                ? R.font.roboto_bold
                : R.font.roboto_regular
        );
    }
}
