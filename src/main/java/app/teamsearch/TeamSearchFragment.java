/*
 * Team selector screen for player search: onCreate has TeamSearchWiring build and attach its
 * presenter, and onViewCreated sets the search title and subtitle.
 */
package app.teamsearch;

import android.os.Bundle;
import android.view.View;

import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.screens.teamselector.AbstractTeamSelectorFragment;

public final class TeamSearchFragment extends AbstractTeamSelectorFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wiring happens in onCreate, before any view exists.
        TeamSearchWiring.create(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle2(getString(R.string.players_search_team_selector_title));
        setSubtitle2(getString(R.string.players_search_team_selector_subtitle));
    }
}
