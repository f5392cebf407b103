/*
 * Connects the search view to the model: between start and stop it observes model state on the
 * main thread and turns each state into view calls, and it forwards user actions to the model or
 * the navigator. The teamsChanged flag is set when the filter teams or the query change, and it is
 * consumed the next time a list is shown, where it asks the view to scroll to the top.
 */
package ru.vellanix.apps.khl.screens.search;

import ru.vellanix.apps.khl.analytics.PlayersSearchAnalyticsHelper;

import androidx.core.util.ObjectsCompat;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import java.util.List;

import navigation.Navigator;

import rx.subscriptions.CompositeSubscription;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.gamer.PlayerParameters;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

final class PlayersSearchPresenter implements SearchPresenter {

    private final SearchView view;

    private final Navigator navigator;

    private final SearchViewModel model;

    private final MessageMaker errorMapper;

    private final PlayersSearchAnalyticsHelper teamCache;

    private CompositeSubscription disposables;

    private List lastTeams;

    /**
     * Set when the filter teams differ from the last rendered ones or the query changes; render
     * passes it to showPlayers and then resets it.
     */
    private boolean teamsChanged;

    public PlayersSearchPresenter(final SearchView view,
                                  final SearchViewModel model,
                                  final MessageMaker errorMapper,
                                  final Navigator navigator,
                                  final PlayersSearchAnalyticsHelper teamCache) {
        this.disposables = new CompositeSubscription();
        this.teamsChanged = false;
        this.view = view;
        this.model = model;
        this.errorMapper = errorMapper;
        this.navigator = navigator;
        this.teamCache = teamCache;
    }

    private void render(final ModelStateNotification x) {
        final Throwable error = x.getError();
        final boolean loading = x.isInProgress();
        final List items = x.getPlayerItems();
        final List teams = x.getFilterTeams();
        if (!loading) {
            // Selected teams are reported only from states that are not loading.
            teamCache.onSelectedTeamsChanged(teams);
        }

        // ObjectsCompat.equals accepts null and compares the lists by content, so only a real
        // change sets the flag.
        final boolean equals = ObjectsCompat.equals(lastTeams, teams);
        if (!equals) {
            lastTeams = teams;
            teamsChanged = true;
        }

        // With exactly one team its image goes on the team button; with none or several the
        // default icon comes back.
        final boolean singleTeamMode = teams != null && teams.size() == 1;
        if (singleTeamMode) {
            view.showErrorMessage(((Team) teams.get(0)).getImage());
        } else {
            view.hideLoading();
        }

        if (items == null) {
            // Without items the search field is disabled; a non-loading state with no error shows
            // the empty text, and one with an error shows the list and the message.
            view.setRefreshing(false);
            if (loading) {
                view.showEmptyState();
            } else if (error == null) {
                view.showError();
            } else {
                view.showTeamPicker();
                showError(error);
            }
        } else {
            // Items exist, so the search field is enabled.
            view.setRefreshing(true);
            if (loading) {
                view.showEmptyState();
            } else if (error == null) {
                // Passing the flag asks for a scroll to top only when the teams or query changed
                // since the last shown list.
                view.showPlayers(items, teamsChanged);
                teamsChanged = false;
                // A non-empty result shows the list, and an empty one shows the empty text.
                if (!items.isEmpty()) {
                    view.showTeamPicker();
                } else {
                    view.showError();
                }
            } else {
                view.showTeamPicker();
                showError(error);
            }
        }
    }

    private void showError(final Throwable error) {
        // The message is shown with a callback that retries through showLoading.
        final String message = errorMapper.makeMessage(error);
        view.showSearchQuery(message);
    }

    private void subscribe() {
        final Subscription d = model.observeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> render((ModelStateNotification) x));
        disposables.add(d);
    }

    private void unsubscribe() {
        disposables.clear();
    }

    @Override
    public void openPlayer(final PlayerItem item) {
        final int id = item.getPlayerId();
        final Team team = item.getTeam();
        final PlayerParameters p = new PlayerParameters(
                id,
                team,
                null,
                false
        );
        navigator.showPlayerProfile(p);
    }

    @Override
    public void showEmpty() {
        view.showLoading();
    }

    @Override
    public void showError() {
        navigator.showPlayersTeamSelector();
    }

    @Override
    public void showLoading() {
        model.retry();
    }

    @Override
    public void showQuery(final String query) {
        // A changed query marks the next shown result for a scroll to top.
        final boolean changed = model.submitQuery(query);
        if (changed) {
            teamsChanged = true;
        }
    }

    @Override
    public void start() {
        // Shows the loader and disables the field before the first state arrives.
        view.showEmptyState();
        view.setRefreshing(false);
        subscribe();
    }

    @Override
    public void stop() {
        unsubscribe();
    }
}
