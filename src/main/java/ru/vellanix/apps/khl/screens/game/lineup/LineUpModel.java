/*
 * Turns each game-item update into a data notification with its event, teams, table, match and the
 * subscription and score-visibility flags, and pushes it into a behavior relay. A new subscriber
 * at once gets the latest notification. Under backpressure only the newest is kept. Subscription
 * toggling goes straight to the delegate.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import com.jakewharton.rxrelay.BehaviorRelay;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

import rx.Observable;

final class LineUpModel implements LineUpContract.Model {

    private final BehaviorRelay<DataNotification> mNotificationRelay = BehaviorRelay.create();
    private final ToggleSubscriptionsDelegate mToggleSubscriptionsDelegate;

    LineUpModel(ToggleSubscriptionsDelegate delegate) {
        mToggleSubscriptionsDelegate = delegate;
    }

    @Override
    public void onGameItemUpdate(GameItem item) {
        DataNotification notification = new DataNotification(
                item.event,
                item.teamA,
                item.teamB,
                item.table,
                item.match,
                item.hasSubscriptions,
                item.isScoreVisible);
        mNotificationRelay.call(notification);
    }

    @Override
    public Observable<DataNotification> dataNotifications() {
        return mNotificationRelay.onBackpressureLatest();
    }

    @Override
    public void toggleSubscriptionsForEvent() {
        mToggleSubscriptionsDelegate.toggleSubscriptions();
    }
}
