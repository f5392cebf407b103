/*
 * Shows the team selector for player search. onCreate builds the component, which connects this
 * fragment as the view to a presenter and a model that store the choice in search settings. Once
 * the view exists, the title and subtitle come from string resources.
 */
package ru.vellanix.apps.khl.screens.search.teamselector;

import android.os.Bundle;
import android.view.View;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.teamselector.TeamSelectorFragment;

/**
 * Выбор команды для поиска игроков.
 * <p>
 * Выбранный id команды сохраняется в настройках поиска
 * ({@link ru.vellanix.apps.khl.screens.search.PlayersSearchSettingsProvider}).
 */
public final class PlayersTeamSelectorFragment extends TeamSelectorFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component is discarded, because build already passed the presenter to this fragment
        // through setPresenter.
        PlayersTeamSelectorComponent.build(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.players_search_team_selector_title));
        setSubtitle(getString(R.string.players_search_team_selector_subtitle));
    }
}
