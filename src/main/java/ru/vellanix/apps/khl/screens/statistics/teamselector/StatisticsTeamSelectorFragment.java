/*
 * Reuses the generic team selector screen for statistics. onCreate builds and attaches the
 * statistics presenter and model, and onViewCreated replaces the title and subtitle after the
 * parent has set up the view.
 */
package ru.vellanix.apps.khl.screens.statistics.teamselector;

import android.os.Bundle;
import android.view.View;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.teamselector.TeamSelectorFragment;

public final class StatisticsTeamSelectorFragment extends TeamSelectorFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the presenter is attached before the view is created.
        StatisticsTeamSelectorComponent.build(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.statistics_team_selector_title));
        setSubtitle(getString(R.string.statistics_team_selector_subtitle));
    }
}
