/*
 * Shows one playoff pair either as a compact collapsed row of fixed header height or as a full
 * table view, both stacked in one frame. Both start hidden until onPairSelected runs, and after it
 * exactly one is visible, chosen by the item's enabled flag. The overline setting is passed to
 * both children so whichever one is shown matches.
 */
package ru.vellanix.apps.khl.screens.table;

import eventstate.EventStateProvider;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;


import ru.vellanix.apps.khl.widgets.playoff.PlayoffTableView;
import ru.mirerix.khl.R;

public final class PlayoffStageView extends FrameLayout implements PlayoffPairItem.OnPairSelectedListener {

    private PlayoffCollapsedView collapsedView;
    private PlayoffTableView tableView;

    public PlayoffStageView(Context context) {
        super(context);
        initViews();
    }

    public void setCollapsedOverlineBackground(boolean isOverlined) {
        collapsedView.setOverlineBackground(isOverlined);
        tableView.setOverlineBackground(isOverlined);
    }

    private void initViews() {
        collapsedView = new PlayoffCollapsedView(getContext());
        int height = (int) getResources().getDimension(R.dimen.game_collapsed_playoff_header_size);
        collapsedView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        collapsedView.setVisibility(View.GONE);
        addView(collapsedView);

        tableView = new PlayoffTableView(getContext());
        tableView.setVisibility(View.GONE);
        addView(tableView);
    }

    @Override
    public void onPairSelected(PlayoffPairItem item, EventStateProvider stateProvider) {
        // An enabled item binds only the collapsed view; otherwise only the table view is bound,
        // together with the state provider.
        if (item.enabled) {
            collapsedView.bindPair(item.pair);
            collapsedView.setVisibility(View.VISIBLE);
            tableView.setVisibility(View.GONE);
        } else {
            collapsedView.setVisibility(View.GONE);
            tableView.bind(item.pair, stateProvider);
            tableView.setVisibility(View.VISIBLE);
        }
    }

}
