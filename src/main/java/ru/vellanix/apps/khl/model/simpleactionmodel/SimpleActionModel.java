/*
 * Runs one Completable action on request and exposes its lifecycle through a relay that always
 * holds the latest ActionStatus, starting at notStarted. startAction moves the status to
 * inProgress and then to success or error from the action's callbacks, while reset disposes the
 * running subscription and returns to notStarted.
 */
package ru.vellanix.apps.khl.model.simpleactionmodel;

import com.jakewharton.rxrelay.BehaviorRelay;

import ru.vellanix.apps.khl.model.ActionStatus;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Completable;
import rx.Observable;
import rx.Subscription;

/**
 * Model that runs a single action and publishes its status.
 */
public final class SimpleActionModel {

    private final Completable mActionCompletable;
    private final SubscriptionDisposer mSubscription = new SubscriptionDisposer();

    /**
     * A BehaviorRelay replays the current status to each new subscriber, so late observers still
     * see it.
     */
    private final BehaviorRelay<ActionStatus> mStatusRelay = BehaviorRelay.create(ActionStatus.notStarted());

    public SimpleActionModel(Completable actionCompletable) {
        mActionCompletable = actionCompletable;
    }

    public Observable<ActionStatus> actionStatus() {
        // Slow subscribers get only the most recent status instead of a queue of old ones.
        return mStatusRelay.onBackpressureLatest();
    }

    public void startAction() {
        // inProgress is published before subscribing, so an action that completes synchronously
        // still ends on success or error.
        mStatusRelay.call(ActionStatus.inProgress());
        final Subscription subscription = mActionCompletable.subscribe(this::onSuccess, this::onError);
        mSubscription.set(subscription);
    }

    public void reset() {
        // Disposing first keeps callbacks from the abandoned action from overwriting notStarted.
        mSubscription.dispose();
        mStatusRelay.call(ActionStatus.notStarted());
    }

    private void onSuccess() {
        mStatusRelay.call(ActionStatus.success());
    }

    private void onError(Throwable throwable) {
        mStatusRelay.call(ActionStatus.error(throwable));
    }
}
