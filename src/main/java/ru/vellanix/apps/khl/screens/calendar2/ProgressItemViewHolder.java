/*
 * View holder for the progress row, adapter type 6. It only inflates its layout and is given no
 * data when bound.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class ProgressItemViewHolder extends RecyclerView.ViewHolder {

    ProgressItemViewHolder(final ViewGroup parent) {
        // Inflates without attaching, since RecyclerView adds the view to the parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_calendar_item_progress, parent, false));
    }
}
