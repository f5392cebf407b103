/*
 * Shows a division header row by writing the item's division name into a single text view.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import android.view.ViewGroup;
import android.widget.TextView;

import recyclerview.InflatedViewHolder;

import ru.mirerix.khl.R;

final class DivisionHeaderViewHolder extends InflatedViewHolder {

    /**
     * Field initializers run after super() returns, so itemView is already inflated when
     * findViewById runs.
     */
    private final TextView nameView = this.itemView.findViewById(R.id.name);

    public DivisionHeaderViewHolder(final ViewGroup parent) {
        super(R.layout.layout_team_selector_division_header, parent);
    }

    public void bind(final DivisionHeaderItem item) {
        this.nameView.setText(item.getDivisionName());
    }
}
