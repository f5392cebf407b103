/*
 * Supplies the charge note row of the subscriptions list by inflating one fixed layout into the
 * parent; the adapter binds nothing to it.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import recyclerview.InflatedViewHolder;

import ru.mirerix.khl.R;

final class ChargeNoteViewHolder extends InflatedViewHolder {


    public ChargeNoteViewHolder(@NonNull ViewGroup parent) {
        super(R.layout.layout_subscriptions_list_charge_note, parent);
    }

}
