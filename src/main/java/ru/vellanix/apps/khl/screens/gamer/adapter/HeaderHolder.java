/*
 * Shows a StatisticsHeaderItem's title in a row inflated from the gamer_simple_header layout.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.aboutteam.items.StatisticsHeaderItem;

import ru.mirerix.khl.R;

final class HeaderHolder extends RecyclerView.ViewHolder
{
    private final TextView titleView;

    private HeaderHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
    }

    static HeaderHolder create(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout params are resolved.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gamer_simple_header, parent, false);
        return new HeaderHolder(view);
    }

    void bind(StatisticsHeaderItem item) {
        titleView.setText(item.getTitle());
    }
}
