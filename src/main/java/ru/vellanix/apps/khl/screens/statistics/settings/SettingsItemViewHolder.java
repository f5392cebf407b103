/*
 * Wraps one list row whose root view is a TextView; it shows an item name, marks the row activated
 * when checked and passes the holder to the given listener on click.
 */
package ru.vellanix.apps.khl.screens.statistics.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.HolderListener;

class SettingsItemViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    public SettingsItemViewHolder(View itemView, HolderListener listener) {
        super(itemView);
        itemView.setOnClickListener(v -> notifyClicked(listener, v));

        // The cast throws ClassCastException if the row layout's root is not a TextView.
        titleView = (TextView) itemView;
    }

    private void notifyClicked(HolderListener listener, View v) {
        listener.onHolderSelected(this);
    }

    public void bind(String item, boolean isSelected) {
        titleView.setText(item);
        titleView.setActivated(isSelected);
    }
}
