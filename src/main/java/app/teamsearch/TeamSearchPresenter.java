/*
 * Supplies a single-choice team picker for search. The initial selection is the first set of
 * selected teams from the filter settings, and the choices come from TeamSource.currentTeam.
 * Saving writes back to those same settings.
 */
package app.teamsearch;

import java.util.Collections;
import java.util.Set;

import app.team.TeamSource;

import ru.vellanix.apps.khl.screens.search.TeamFilterSettings;

import team.picker.TeamPickerPresenter;

import rx.Single;
import rx.Completable;

final class TeamSearchPresenter extends TeamPickerPresenter {
    private final TeamSource teamSource;
    private final TeamFilterSettings searchService;

    public TeamSearchPresenter(TeamSource teamSource, TeamFilterSettings searchService) {
        super(TeamPickerPresenter.Mode.SINGLE);
        this.teamSource = teamSource;
        this.searchService = searchService;
    }

    @Override
    protected Single getInitialSelection() {
        return searchService.observeSelectedTeams().first().toSingle();
    }

    @Override
    protected Completable saveSelectedTeams(Set teams, boolean purchased) {
        // With purchased set, an empty set is stored instead of the chosen teams, which clears the
        // filter.
        if (purchased) {
            teams = Collections.emptySet();
        }
        return searchService.selectTeams(teams);
    }

    @Override
    protected Single getSelectionSource() {
        return teamSource.currentTeam();
    }
}
