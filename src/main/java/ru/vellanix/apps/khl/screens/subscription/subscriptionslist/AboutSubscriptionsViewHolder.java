/*
 * Holder for the static row about subscriptions: it inflates layout_subscriptions_list_about into
 * the parent, and the adapter never binds data to it.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.view.ViewGroup;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleViewHolder;

final class AboutSubscriptionsViewHolder extends SimpleViewHolder {

    public AboutSubscriptionsViewHolder(final ViewGroup parent) {
        super(R.layout.layout_subscriptions_list_about, parent);
    }
}
