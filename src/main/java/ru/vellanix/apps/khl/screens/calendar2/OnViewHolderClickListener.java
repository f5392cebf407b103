/*
 * Callback handed the RecyclerView view holder whose item was clicked.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

interface OnViewHolderClickListener {

    void onClick(@NonNull RecyclerView.ViewHolder holder);

}
