/*
 * Observable transformer that counts subscriptions across every stream it is applied to, running
 * one action when the count rises from zero and another when it falls back to zero. The count
 * belongs to the instance, so streams composed with the same listener act as one group.
 */
package ru.vellanix.apps.khl.utils.rx;

import java.util.concurrent.atomic.AtomicInteger;

import ru.vellanix.apps.khl.utils.function.Action;

import rx.Observable;

public class SubscriptionListener implements Observable.Transformer {

    private final AtomicInteger mSusbcribersCount = new AtomicInteger(0);
    private final Action mOnAddFirstSubscriberAction;
    private final Action mOnRemoveLastSubscriberAction;


    public SubscriptionListener(Action onAddFirstSubscriberAction) {
        this.mOnAddFirstSubscriberAction = onAddFirstSubscriberAction;
        this.mOnRemoveLastSubscriberAction = null;
    }

    public SubscriptionListener(Action onAddFirstSubscriberAction, Action onRemoveLastSubscriberAction) {
        this.mOnAddFirstSubscriberAction = onAddFirstSubscriberAction;
        this.mOnRemoveLastSubscriberAction = onRemoveLastSubscriberAction;
    }

    public static SubscriptionListener create(Action onAddFirstSubscriberAction) {
        return new SubscriptionListener(onAddFirstSubscriberAction);
    }

    public static SubscriptionListener create(Action onAddFirstSubscriberAction, Action onRemoveLastSubscriberAction) {
        return new SubscriptionListener(onAddFirstSubscriberAction, onRemoveLastSubscriberAction);
    }

    @Override
    public Observable call(Object o) {
        return ((Observable<?>) o).doOnSubscribe(this::onAddSubscriber).doOnUnsubscribe(this::onDeleteSubscriber);
    }

    private void onAddSubscriber() {
        // getAndIncrement returns the old count, so only the step from 0 to 1 runs the
        // first-subscriber action.
        if (mSusbcribersCount.getAndIncrement() == 0) {
            if (mOnAddFirstSubscriberAction != null) {
                mOnAddFirstSubscriberAction.run();
            }
        }
    }

    private void onDeleteSubscriber() {
        // decrementAndGet returns the new count: with two subscribers, the first unsubscribe gives
        // 1 and does nothing, and the second gives 0 and runs the last-subscriber action.
        if (mSusbcribersCount.decrementAndGet() == 0) {
            if (mOnRemoveLastSubscriberAction != null) {
                mOnRemoveLastSubscriberAction.run();
            }
        }
    }



    @SuppressWarnings("unchecked")
    public <T, R> Observable.Transformer<T, R> listen() {
        return (Observable.Transformer<T, R>) this;
    }

}
