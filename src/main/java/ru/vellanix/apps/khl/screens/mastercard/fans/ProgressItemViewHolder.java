/*
 * Holder for the loading row. It inflates the progress layout with the parent for layout
 * parameters but does not attach it, since RecyclerView attaches holders itself.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class ProgressItemViewHolder extends RecyclerView.ViewHolder {

    ProgressItemViewHolder(final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_calendar_item_progress, parent, false));
    }
}
