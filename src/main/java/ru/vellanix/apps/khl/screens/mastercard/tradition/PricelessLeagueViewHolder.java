/*
 * Holds one list row, inflating the priceless league layout against the parent without attaching
 * it; it binds no data and sets no click handling.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.R;

final class PricelessLeagueViewHolder extends RecyclerView.ViewHolder {

    PricelessLeagueViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.mastercard_tradition_priceless_league, parent, false));
    }

}
