/*
 * Turns a push id and a millisecond timestamp into a trackPushEvent API call. The call carries
 * fixed version and platform values and the timestamp formatted by IsoDateFormatter, and it is
 * subscribed on the io scheduler.
 */
package ru.vellanix.apps.khl.analytics.tracking;

import rx.Completable;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.utils.IsoDateFormatter;

import rx.schedulers.Schedulers;

final class TrackingEventSender {

    private final KhlApi api;
    /**
     * Each thread gets its own IsoDateFormatter, created on its first get, so concurrent callers
     * never share one instance.
     */
    private final ThreadLocal formatterHolder = new ThreadLocal() {
        @Override
        protected IsoDateFormatter initialValue() {
            return new IsoDateFormatter();
        }
    };;

    public TrackingEventSender(KhlApi api) {
        this.api = api;
    }

    public Completable sendEvent(String pushId, long eventTimeMillis) {
        // Formatting happens immediately on the calling thread, not when the returned Completable
        // is subscribed.
        IsoDateFormatter formatter = (IsoDateFormatter) formatterHolder.get();
        String dateFormatted = formatter.formatTimestamp(eventTimeMillis);

        return api.trackPushEvent(pushId,
                        "2",
                        "android",
                        "mobile",
                        dateFormatted)
                .subscribeOn(Schedulers.io());
    }
}
