/*
 * Row holder for the about section of the subscriptions list; it only inflates its layout and
 * binds no data.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.view.ViewGroup;

import recyclerview.InflatedViewHolder;

import ru.mirerix.khl.R;

final class AboutViewHolder extends InflatedViewHolder {
    public AboutViewHolder(ViewGroup parent) {
        super(R.layout.layout_subscriptions_list_about, parent);
    }
}
