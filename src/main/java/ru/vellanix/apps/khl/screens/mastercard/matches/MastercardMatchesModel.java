/*
 * Wraps the ongoing-matches provider for the presenter: getNavigator exposes the provider's state
 * stream, and refresh asks it to reload. Between start and stop the model is registered on the
 * event bus, so each Mastercard auth or vote event triggers a refresh. The two calls must be
 * paired, or the model stays registered.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import ru.vellanix.apps.khl.events.MastercardVoteEvent;

import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthEvent;

import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.utils.EventBus;
import rx.Observable;

final class MastercardMatchesModel implements MastercardMatchesContract.Model {

    private final MastercardOngoingMatchesProvider apiService;

    @com.squareup.otto.Subscribe
    public void onMastercardAuthEvent(final MastercardAuthEvent event) {
        refresh();
    }

    @com.squareup.otto.Subscribe
    public void onMastercardVoteEvent(final MastercardVoteEvent event) {
        refresh();
    }

    public MastercardMatchesModel(MastercardOngoingMatchesProvider apiService) {
        this.apiService = apiService;
    }

    @Override
    public Observable getNavigator() {
        return apiService.observeState();
    }

    @Override
    public void refresh() {
        apiService.requestRefresh();
    }

    @Override
    public void start() {
        EventBus.register(this);
    }

    @Override
    public void stop() {
        EventBus.unregister(this);
    }
}
