/*
 * Holds at most one current subscription: setting a new one unsubscribes the previous one, and
 * dispose clears the current one and unsubscribes it.
 */
package ru.vellanix.apps.khl.utils.rx;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

public final class SubscriptionDisposer {

    private final AtomicReference<Subscription> mSubscriptionRef = new AtomicReference<>();

    public void set(Subscription subscription) {
        // getAndSet swaps atomically, so each replaced subscription is unsubscribed once even
        // under concurrent calls.
        final Subscription old = mSubscriptionRef.getAndSet(subscription);
        if (old != null) {
            old.unsubscribe();
        }
    }

    public boolean isSubscribed() {
        final Subscription subscription = mSubscriptionRef.get();
        return subscription != null && !subscription.isUnsubscribed();
    }

    public void dispose() {
        final Subscription subscription = mSubscriptionRef.getAndSet(null);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
