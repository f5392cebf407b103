/*
 * Shows one statistic as a StatCircle with a caption. create inflates stat_item and binds the
 * circle and the name, and bind copies a StatisticsItem's flag, title, maximum and value into
 * them.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.aboutteam.items.StatisticsItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.widgets.StatCircle;
import ru.mirerix.khl.R;

final class StatItemHolder extends RecyclerView.ViewHolder {

    static StatItemHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stat_item, parent, false);
        return new StatItemHolder(view);
    }

    @BindView(R.id.circle)
    StatCircle mCircle;

    @BindView(R.id.name)
    TextView mName;

    void bind(StatisticsItem item) {
        // The mastercard flag and the maximum's title are applied before the values are set, each
        // time the holder is bound.
        mCircle.setMastercard(item.isMastercard());
        mName.setText(item.getTitle());
        mCircle.setMaxValueTitle(item.getMaxValueTitle());
        // Every circle gets the numeric maximum 1 labelled with getMaxValue, so the item's percent
        // is given against a maximum of 1 while the texts carry the displayed numbers.
        mCircle.setMaxValueAndText(1.f, item.getMaxValue());
        mCircle.setValueAndText(item.getPercent(), item.getValue());
    }

    private StatItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
