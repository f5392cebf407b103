/*
 * Holder for the loading row (view type 4): it only inflates the progress layout and has nothing
 * to bind.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class ProgressItemViewHolder extends RecyclerView.ViewHolder {

	ProgressItemViewHolder(@NonNull ViewGroup parent) {
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_calendar_item_progress, parent, false));
	}
}
