/*
 * Wraps a source Observable so its values and its failure reach observers as DataNotification
 * items kept in a BehaviorSubject, which replays the latest notification to each new observer. The
 * caller controls the link: subscribe connects the source, with a SubscriptionMode deciding
 * whether an existing link or a stored error stops it, and unsubscribe drops the link while the
 * last notification stays readable.
 */
package ru.vellanix.apps.khl.model;

import rx.subjects.BehaviorSubject;

import rx.android.ErrorLogger;
import rx.android.DisposableBag;

import rx.Observable;
import rx.Subscription;

public final class DataNotificationObservableSource<T> {

    /**
     * Holds the current link to the source; its monitor also serializes concurrent subscribe
     * calls.
     */
    private final DisposableBag subscription = new DisposableBag();
    /**
     * Keeps the latest notification for late observers; this class only calls onNext on it, so it
     * never errors or completes.
     */
    private final BehaviorSubject<DataNotification<T>> relay;
    private final Observable<T> source;

    public DataNotificationObservableSource(final Observable<T> source, final DataNotification<T> initialData) {
        this.relay = BehaviorSubject.create();
        this.source = source;
        // Seeds the relay, so the first observer receives initialData before anything from the
        // source.
        this.relay.onNext(initialData);
    }

    public DataNotificationObservableSource(final Observable<T> source) {
        this.relay = BehaviorSubject.create();
        this.source = source;
    }

    public Observable<DataNotification<T>> dataNotifications() {
        // A slow consumer gets only the newest notification instead of a backlog.
        return this.relay.onBackpressureLatest();
    }

    public DataNotification<T> getLastDataNotification() {
        return this.relay.getValue();
    }

    public boolean isSubscribed() {
        return this.subscription.isSubscribed();
    }

    public void subscribe(final SubscriptionMode mode) {
        synchronized (this.subscription) {
            // Without FORCE_SUBSCRIBE a live link is kept as it is; FORCE_SUBSCRIBE builds a new
            // one below.
            if (this.subscription.isSubscribed() && mode != DataNotificationObservableSource.SubscriptionMode.FORCE_SUBSCRIBE) {
                return;
            }

            // With the one-argument constructor and no emission yet, this may hold nothing.
            final DataNotification<T> last = this.relay.getValue();

            // With SUBSCRIBE_IF_NO_ERROR a stored error stays visible and no retry starts; a later
            // call with another mode is needed to retry.
            if (last != null && last.getType() == DataNotification.TYPE_ERROR && mode == DataNotificationObservableSource.SubscriptionMode.SUBSCRIBE_IF_NO_ERROR) {
                return;
            }

            if (last != null && last.getType() == DataNotification.TYPE_ERROR) {
                // Resets a stored error to an empty notification before retrying, so observers see
                // a loading state instead of the stale error.
                this.relay.onNext(DataNotification.empty());
            }

            // Each source value becomes a data notification and a source error becomes one final
            // error notification, so the relay gets an item instead of onError.
            final Subscription s = this.source.map(DataNotification::data)
                    .onErrorReturn(error -> DataNotification.error(error))
                    .subscribe(this.relay::onNext, ErrorLogger::onError);

            this.subscription.replace(s);
        }
    }

    public void unsubscribe() {
        this.subscription.cancel();
    }

    /**
     * Chooses how subscribe treats an existing link and a stored error notification.
     */
    public enum SubscriptionMode {
        FORCE_SUBSCRIBE,
        SUBSCRIBE_IF_NO_ERROR,
        SUBSCRIBE_IF_NOT_SUBSCRIBED
    }
}
