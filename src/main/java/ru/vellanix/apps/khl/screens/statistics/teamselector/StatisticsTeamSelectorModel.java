/*
 * Supplies the team selector with tournament teams, and reads and writes the saved selection
 * through the statistics settings provider.
 */
package ru.vellanix.apps.khl.screens.statistics.teamselector;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.screens.statistics.StatisticsSettingsProvider;
import ru.vellanix.apps.khl.screens.teamselector.TeamSelectorModel;

import rx.Completable;
import rx.Single;

final class StatisticsTeamSelectorModel extends TeamSelectorModel {

    private final TeamProvider mTeamProvider;
    private final StatisticsSettingsProvider mSettingsProvider;

    public StatisticsTeamSelectorModel(final TeamProvider teamProvider, final StatisticsSettingsProvider settingsProvider) {
        super(SelectionType.SINGLE);
        mTeamProvider = teamProvider;
        mSettingsProvider = settingsProvider;
    }

    @Override
    protected Single<List<Team>> teams() {
        return mTeamProvider.tournamentTeams();
    }

    @Override
    protected Single<Set<Integer>> initialSelection() {
        // Only the first emitted value of the observed selection is used, so later changes do not
        // reach the selector; RxJava's first fails with NoSuchElementException if the stream
        // completes without a value.
        return mSettingsProvider.observeSelectedTeams().first().toSingle();
    }

    @Override
    protected Completable saveSelection(final Set<Integer> selection, boolean selectAll) {
        // When selectAll is true, an empty set is stored in place of the chosen ids.
        return mSettingsProvider.selectTeams(selectAll ? Collections.emptySet() : selection);
    }
}
