/*
 * Keeps line-up snapshots in a behavior relay. dispatch copies the game item's fields into a new
 * snapshot and emits it; a subscriber gets the most recent snapshot at once, then every later one.
 * refresh only forwards to the callback given at construction.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

import com.jakewharton.rxrelay.BehaviorRelay;

import rx.Observable;

final class LineUpStoreImpl implements LineUpStore {

    private final BehaviorRelay subject = BehaviorRelay.create();

    private final LineUpCallback source;

    LineUpStoreImpl(LineUpCallback source) {
        this.source = source;
    }

    @Override
    public void refresh() {
        this.source.onSubscriptionClick();
    }

    @Override
    public void dispatch(GameItem action) {
        // Every field is read from the item, so a null item throws here; the fragment drops nulls
        // before calling.
        DataNotification model = new DataNotification(action.event, action.teamA, action.teamB, action.table,
                action.match, action.hasSubscriptions, action.isScoreVisible);
        this.subject.call(model);
    }

    @Override
    public Observable observe() {
        return this.subject.asObservable();
    }
}
