/*
 * Feeds the player-search team selector in single-selection mode. Teams come from the tournament
 * team list, the starting selection is the first value of the stored search teams, and saving
 * writes the chosen ids back to search settings.
 */
package ru.vellanix.apps.khl.screens.search.teamselector;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.screens.search.PlayersSearchSettingsProvider;
import ru.vellanix.apps.khl.screens.teamselector.TeamSelectorModel;

import rx.Completable;
import rx.Single;

final class PlayersTeamSelectorModel extends TeamSelectorModel {

    private final TeamProvider mTeamProvider;
    private final PlayersSearchSettingsProvider mSearchSettingsProvider;

    public PlayersTeamSelectorModel(TeamProvider teamProvider, PlayersSearchSettingsProvider searchSettingsProvider) {
        super(SelectionType.SINGLE);
        mTeamProvider = teamProvider;
        mSearchSettingsProvider = searchSettingsProvider;
    }

    @Override
    protected Single<List<Team>> teams() {
        return mTeamProvider.tournamentTeams();
    }

    @Override
    protected Single<Set<Integer>> initialSelection() {
        // first() takes only the current stored value. In RxJava 1, toSingle fails if the stream
        // completes without emitting.
        return mSearchSettingsProvider.teams().first().toSingle();
    }

    @Override
    protected Completable saveSelection(Set<Integer> items, boolean isShowAll) {
        // With show-all chosen, the given ids are dropped and an empty set is stored, so {5} with
        // isShowAll true saves {}.
        items = isShowAll ? Collections.emptySet() : items;
        return mSearchSettingsProvider.setTeams(items);
    }

}
