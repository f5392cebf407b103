/*
 * Sends notification subscription requests for events and publishes their outcomes on three
 * relays. Each event id has at most one request in flight, because a new request for the same id
 * unsubscribes the previous one. A request runs on the io scheduler and its result is handled on
 * the main thread. On success, the cached CommonData is updated and emitted on the first relay,
 * and the event id goes to the second or third relay depending on which type array was used.
 * Errors are dropped without emitting.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import ru.vellanix.apps.khl.screens.notifications.NotificationTypes;
import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Verify;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import app.common.HasId;
import rx.schedulers.Schedulers;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.Observable;
import com.jakewharton.rxrelay.PublishRelay;

public final class EventSubscriptionManager implements SubscriptionSource {

    /**
     * This exact array instance is used both as the request payload and as the marker compared in
     * applySubscription.
     */
    private static final String[] ALL_NOTIFICATION_TYPES = {
        "goal",
        "game_start",
        "period_start_end",
        "game_end",
        "shootout_start_end",
        "overtime_start_end"
    };

    /**
     * These three relays back the observe methods: the CommonData stream, the ids of events
     * subscribed with the full type list, and the ids subscribed with any other list. PublishRelay
     * only reaches observers that are subscribed when the value arrives.
     */
    private final PublishRelay liveSubscriptions = PublishRelay.create();
    private final PublishRelay soonSubscriptions = PublishRelay.create();
    private final PublishRelay finishedSubscriptions = PublishRelay.create();

    // Running requests by event id
    private final androidx.collection.LongSparseArray pendingRequests = new androidx.collection.LongSparseArray();
    private final KhlApi api;
    private final HasId userStorage;

    public EventSubscriptionManager(final KhlApi api, final HasId userStorage) {
        this.api = api;
        this.userStorage = userStorage;
    }

    private static Action1 createErrorHandler() {
        return throwable -> ignoreError((Throwable) throwable);
    }

    /**
     * Captures the event id and the type array so the success path knows what was requested.
     */
    private Action1 createSuccessHandler(final long eventId, final String[] subscriptions) {
        return verify -> applySubscription(eventId, subscriptions, (Verify) verify);
    }

    private void onRequestCancelled(final long eventId) {
        cancelPending(eventId);
    }

    /**
     * Unsubscribing drops the in-flight request's result, and removing the entry keeps the map to
     * requests that are still running.
     */
    private void cancelPending(final long eventId) {
        final Subscription disposable = (Subscription) pendingRequests.get(eventId);
        if (disposable != null) {
            disposable.unsubscribe();
            pendingRequests.remove(eventId);
        }
    }

    private void applySubscription(final long eventId, final String[] subscriptions, final Verify verify) {
        final CommonData commonData = CommonDataStorage.getCachedCommonData();
        // Event ids are narrowed to int here and in the API call, so ids above the int range would
        // be truncated.
        commonData.setNotificationSubscriptionsForEvent((int) eventId, subscriptions);
        liveSubscriptions.call(commonData);
        // The full type list is told apart by reference
        final PublishRelay indicator = subscriptions == ALL_NOTIFICATION_TYPES ? soonSubscriptions : finishedSubscriptions;
        indicator.call(eventId);
    }

    private static void ignoreError(final Throwable throwable) {}

    private boolean subscribe(final long eventId, final String[] subscriptions) {
        // Any earlier request for this event is cancelled first, so only the most recent type list
        // can land.
        cancelPending(eventId);
        // No request without a user id
        if (userStorage.getId() == null) {
            return false;
        }
        // The pending entry is removed in doAfterTerminate after either success or error, so the
        // map does not keep finished requests.
        pendingRequests.append(
            eventId,
            api.fetchFeedPageAsync((int) eventId, subscriptions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> onRequestCancelled(eventId))
                .subscribe(createSuccessHandler(eventId, subscriptions), createErrorHandler())
        );
        return true;
    }

    @Override
    public Observable observeSubscriptions() {
        // Each stream keeps only the latest value when a consumer falls behind.
        return liveSubscriptions.onBackpressureLatest();
    }

    @Override
    public Observable observeFavoriteTeams() {
        return soonSubscriptions.onBackpressureLatest();
    }

    @Override
    public Observable observeEventSubscriptions() {
        return finishedSubscriptions.onBackpressureLatest();
    }

    @Override
    public boolean isSubscribed(final long eventId) {
        // Sends a request with NotificationTypes.DEFAULT and returns whether one was started,
        // which is false when there is no user id. Its success is reported on the finished relay.
        return subscribe(eventId, NotificationTypes.DEFAULT);
    }

    @Override
    public boolean isFavoriteEvent(final long eventId) {
        // Passes the full-list array itself, so its success is reported on the relay returned by
        // observeFavoriteTeams.
        return subscribe(eventId, ALL_NOTIFICATION_TYPES);
    }
}
