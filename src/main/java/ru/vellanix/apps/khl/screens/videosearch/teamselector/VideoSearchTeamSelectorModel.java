/*
 * Team selection model for video search: teams come from the provider's filter list, the starting
 * selection comes from the screen parameters, and a saved selection is published on the shared
 * result bridge.
 */
package ru.vellanix.apps.khl.screens.videosearch.teamselector;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.screens.teamselector.TeamSelectorModel;

import rx.Completable;
import rx.Single;

final class VideoSearchTeamSelectorModel extends TeamSelectorModel {

    private final TeamProvider mTeamProvider;
    private final VideoSearchTeamSelectorResultBridge mResultBridge;
    private final VideoSearchTeamSelectorParameters mParameters;

    public VideoSearchTeamSelectorModel(TeamProvider teamProvider,
                                        VideoSearchTeamSelectorResultBridge resultBridge,
                                        VideoSearchTeamSelectorParameters parameters) {
        // MULTIPLE lets the user pick any number of teams.
        super(SelectionType.MULTIPLE);
        mTeamProvider = teamProvider;
        mResultBridge = resultBridge;
        mParameters = parameters;
    }

    @Override
    protected Single<List<Team>> teams() {
        return mTeamProvider.teamsForFilter();
    }

    @Override
    protected Single<Set<Integer>> initialSelection() {
        // Wraps the parameter set directly, so each subscriber receives the same set instance.
        return Single.just(mParameters.getSelectedTeamIds());
    }

    @Override
    protected Completable saveSelection(Set<Integer> selectedTeamIds, boolean allItemsSelected) {
        // Choosing every team is reported as an empty set, the same value as no team filter. The
        // bridge is only called when the returned Completable is subscribed.
        return Completable.fromAction(() -> mResultBridge.setResult(allItemsSelected ? Collections.emptySet() : selectedTeamIds));
    }
}
