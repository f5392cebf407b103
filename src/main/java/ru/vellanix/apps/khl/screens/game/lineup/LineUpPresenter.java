/*
 * Drives the line-up tab from the store's stream of snapshots. start reports the tab as shown and
 * renders every snapshot into the score header and the row list; stop reports it hidden and drops
 * all subscriptions. Player and vote clicks wait for the first snapshot that has an event, then
 * navigate once. The subscription button is forwarded to the store. Because click subscriptions
 * share the composite, stop also cancels a click still waiting for data.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import rx.subscriptions.CompositeSubscription;

import app.event.EventPresenter;

import rx.android.ErrorLogger;

import navigation.Navigator;

import rx.Subscription;
import rx.Observable;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.gamer.PlayerParameters;

final class LineUpPresenter implements LineUpPresenterContract {
    /**
     * clear(), not unsubscribe(), is used on stop, so this composite still accepts subscriptions
     * after the next start.
     */
    private final CompositeSubscription disposables = new CompositeSubscription();
    private final LineUpView view;
    private final LineUpStore store;
    private final LineUpItemsProvider itemsProvider;
    private final EventPresenter analytics;

    private Navigator navigator;

    LineUpPresenter(LineUpView view, LineUpStore store, LineUpItemsProvider itemsProvider,
              Navigator navigator, EventPresenter analytics) {
        this.view = view;
        this.store = store;
        this.itemsProvider = itemsProvider;
        this.navigator = navigator;
        this.analytics = analytics;
    }

    @Override
    public void onSubscriptionClick() {
        store.refresh();
    }

    @Override
    public void onOpenEventClick() {
        // The relay replays its latest snapshot, so this usually fires at once. first() ends the
        // stream after one event, so each click opens the voting screen at most once.
        Subscription disposable = store.observe()
                .filter((model) -> isEventReady((DataNotification) model)).map((model) -> ((DataNotification) model).getEvent()).first()
                .subscribe((event) -> this.openEvent((Event) event), (error) -> ErrorLogger.onError((Throwable) error));
        this.disposables.add(disposable);
    }

    @Override
    public void onPlayerClick(int playerId) {

        Observable flowable = store.observe().filter((model) -> isEventLoaded((DataNotification) model)).map((model) -> ((DataNotification) model).getEvent());
        // The profile parameters carry the player id and the event id; the other two arguments are
        // fixed.
        flowable = flowable.first().map((event) -> createGamerParams(playerId, (Event) event));
        Subscription disposable = flowable.subscribe((params) -> this.navigator.showPlayerProfile((PlayerParameters) params), (error) -> ErrorLogger.onError((Throwable) error));
        this.disposables.add(disposable);
    }

    private void openEvent(Event event) {
        this.navigator.showMastercardVoting(event.getId());
    }

    @Override
    public void onPlayerSelect(int player) {

        // Selecting a player is handled exactly like clicking one.
        this.onPlayerClick(player);
    }

    @Override
    public void start() {
        this.analytics.onTabShown(EventPresenter.Tab.LINEUP);

        CompositeSubscription composite = this.disposables;
        // Every snapshot, including the one replayed on subscribe, redraws the score and rebuilds
        // the whole row list.
        Subscription disposable = this.store.observe().subscribe((model) -> this.showLineUp((DataNotification) model));
        composite.add(disposable);
    }

    @Override
    public void stop() {
        this.analytics.onTabHidden(EventPresenter.Tab.LINEUP);
        // Cancels the render subscription and any pending click lookups together.
        this.disposables.clear();
    }

    private void showLineUp(DataNotification model) {
        this.view.showScore(model.getEvent(), model.isHasSubscriptions(), model.isScoreVisible());
        this.view.showItems(this.itemsProvider.buildItems(model.getEvent(), model.getMatch()));
    }

    private static Boolean isEventReady(DataNotification model) {
        return model.getEvent() != null;
    }

    private static Boolean isEventLoaded(DataNotification model) {
        return model.getEvent() != null;
    }

    private static PlayerParameters createGamerParams(int playerId, Event event) {

        return new PlayerParameters(playerId, null, event.getId(), false);
    }
}
