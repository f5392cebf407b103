package ru.vellanix.apps.khl.model;

import ac.a_2;

import rxutils.ErrorHandler;
import rxutils.SubscriptionHolder;

import sm.f_2;
import sm.n_2;

/**
 * Holds the latest DataNotification for a source and replays it to new observers; subscribing
 * pipes the source into the relay, so the relay outlives any one subscription.
 */
public final class DataNotificationObservableSource<T> {

    private final SubscriptionHolder subscription = new SubscriptionHolder();
    private final a_2<DataNotification<T>> relay;
    private final f_2<T> source;

    public DataNotificationObservableSource(final f_2<T> source, final DataNotification<T> initialData) {
        this.relay = a_2.j1();
        this.source = source;
        // Seeding the relay lets getLastDataNotification return this value before the first
        // subscribe.
        this.relay.c(initialData);
    }

    public DataNotificationObservableSource(final f_2<T> source) {
        this.relay = a_2.j1();
        this.source = source;
    }

    public f_2<DataNotification<T>> dataNotifications() {
        return this.relay.p0();
    }

    public DataNotification<T> getLastDataNotification() {
        return this.relay.m1();
    }

    public boolean isSubscribed() {
        return this.subscription.isSubscribed();
    }

    public void subscribe(final SubscriptionMode mode) {
        synchronized (this.subscription) {
            if (this.subscription.isSubscribed() && mode != DataNotificationObservableSource.SubscriptionMode.FORCE_SUBSCRIBE) {
                return;
            }

            // With the one-argument constructor and no emission yet, this may hold nothing;
            // reading its type then fails.
            final DataNotification<T> last = this.relay.m1();

            // Type 1 is an error notification.
            if (last.getType() == 1 && mode == DataNotificationObservableSource.SubscriptionMode.SUBSCRIBE_IF_NO_ERROR) {
                return;
            }

            // Clearing the stale error before resubscribing keeps observers from seeing the old
            // error as the state of the new attempt.
            if (last.getType() == 1) {
                this.relay.c(DataNotification.empty());
            }

            final n_2 s = this.source.f0(DataNotification::data)
                    .s0(error -> DataNotification.error(error))
                    .J0(this.relay::c, ErrorHandler::handle);

            this.subscription.set(s);
        }
    }

    public void unsubscribe() {
        this.subscription.unsubscribe();
    }

    public enum SubscriptionMode {
        FORCE_SUBSCRIBE,
        SUBSCRIBE_IF_NO_ERROR,
        SUBSCRIBE_IF_NOT_SUBSCRIBED
    }
}
