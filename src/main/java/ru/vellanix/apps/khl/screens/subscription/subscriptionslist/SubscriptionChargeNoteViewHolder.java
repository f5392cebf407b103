/*
 * View holder for the charge-note row. It inflates layout_subscriptions_list_charge_note into the
 * parent through SimpleViewHolder and adds no binding of its own.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.view.ViewGroup;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleViewHolder;

final class SubscriptionChargeNoteViewHolder extends SimpleViewHolder {

    public SubscriptionChargeNoteViewHolder(ViewGroup parent) {
        super(R.layout.layout_subscriptions_list_charge_note, parent);
    }

}
