/*
 * Binds one stat item to a row. The title goes to the name text, and the circle gets the item's
 * maximum and then its value.
 */
package ru.vellanix.apps.khl.screens.club.stats;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.StatItem;
import ru.vellanix.apps.khl.widgets.StatCircle;

/**
 * Row for one club statistic: a circle gauge with the statistic's title.
 */
class StatItemHolder extends RecyclerView.ViewHolder {

    private final StatCircle mCircle;
    private final TextView mName;

    StatItemHolder(View v) {
        super(v);
        mCircle = v.findViewById(R.id.circle);
        mName = v.findViewById(R.id.name);
    }

    void bind(StatItem item) {
        mName.setText(item.getTitle());
        // Maximum first, then value; a recycled row still holds the previous item's maximum until
        // this line runs.
        mCircle.setMaxValue(item.getMax());
        mCircle.setValue(item.getVal());
    }
}
