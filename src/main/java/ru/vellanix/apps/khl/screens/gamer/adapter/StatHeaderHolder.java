/*
 * Builds a header row from the gamer_simple_header layout and shows a StatisticsHeaderItem title
 * in it; callers go through create, which inflates without attaching to the parent, then call bind
 * each time the row is reused for another item.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.gamer.entities.StatisticsHeaderItem;

final class StatHeaderHolder extends RecyclerView.ViewHolder {

    private final TextView mTitle;

    private StatHeaderHolder(View itemView) {
        super(itemView);
        // Looked up once here so that bind does no view search on each reuse.
        mTitle = (TextView) itemView.findViewById(R.id.title);
    }

    void bind(StatisticsHeaderItem item) {
        mTitle.setText(item.getTitle());
    }

    static StatHeaderHolder create(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.gamer_simple_header, parent, false);
        return new StatHeaderHolder(view);
    }
}
