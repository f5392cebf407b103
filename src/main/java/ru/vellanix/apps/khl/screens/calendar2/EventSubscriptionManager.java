package ru.vellanix.apps.khl.screens.calendar2;

import notification.NotificationTypes;
import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Verify;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import app.common.HasId;

/**
 * Sends per-event notification subscription requests and publishes the results through three
 * streams.
 */
public final class EventSubscriptionManager implements SubscriptionSource {

    /**
     * The identity of this array matters: applySubscription compares against it by reference, so
     * passing an equal copy routes the result to the other stream.
     */
    private static final String[] ALL_NOTIFICATION_TYPES = {
        "goal",
        "game_start",
        "period_start_end",
        "game_end",
        "shootout_start_end",
        "overtime_start_end"
    };

    private final ec.c_2 liveSubscriptions = ec.c_2.q1();
    private final ec.c_2 soonSubscriptions = ec.c_2.q1();
    private final ec.c_2 finishedSubscriptions = ec.c_2.q1();

    // Running requests by event id
    private final q.d_2 pendingRequests = new q.d_2();
    private final KhlApi api;
    private final HasId userStorage;

    public EventSubscriptionManager(final KhlApi api, final HasId userStorage) {
        this.api = api;
        this.userStorage = userStorage;
    }

    private static cn.b_2 createErrorHandler() {
        return throwable -> ignoreError((Throwable) throwable);
    }

    private cn.b_2 createSuccessHandler(final long eventId, final String[] subscriptions) {
        return verify -> applySubscription(eventId, subscriptions, (Verify) verify);
    }

    private void onRequestCancelled(final long eventId) {
        cancelPending(eventId);
    }

    private void cancelPending(final long eventId) {
        // Disposing also runs the cancel hook, which comes back here; the entry is already gone or
        // absent by then, so the second pass does nothing.
        final ym.n_2 disposable = (ym.n_2) pendingRequests.i(eventId);
        if (disposable != null) {
            disposable.i();
            pendingRequests.n(eventId);
        }
    }

    private void applySubscription(final long eventId, final String[] subscriptions, final Verify verify) {
        final CommonData commonData = CommonDataStorage.getCachedCommonData();
        // Updates the cached common data in place before publishing it, so subscribers see the new
        // subscription list.
        commonData.setNotificationSubscriptionsForEvent((int) eventId, subscriptions);
        liveSubscriptions.d(commonData);
        // The full type list is told apart by reference
        final ec.c_2 indicator = subscriptions == ALL_NOTIFICATION_TYPES ? soonSubscriptions : finishedSubscriptions;
        indicator.d(eventId);
    }

    private static void ignoreError(final Throwable throwable) {}

    /**
     * Returns false without sending anything when no user id is stored; any earlier request for
     * the event is still cancelled.
     */
    private boolean subscribe(final long eventId, final String[] subscriptions) {
        cancelPending(eventId);
        // No request without a user id
        if (userStorage.getId() == null) {
            return false;
        }
        pendingRequests.b(
            eventId,
            api.fetchFeedPageAsync((int) eventId, subscriptions)
                .R0(mn.a_2.d())
                .q0(an.a_2.b())
                .K(() -> onRequestCancelled(eventId))
                .O0(createSuccessHandler(eventId, subscriptions), createErrorHandler())
        );
        return true;
    }

    @Override
    public ym.f_2 observeSubscriptions() {
        return liveSubscriptions.u0();
    }

    @Override
    public ym.f_2 observeFavoriteTeams() {
        return soonSubscriptions.u0();
    }

    @Override
    public ym.f_2 observeEventSubscriptions() {
        return finishedSubscriptions.u0();
    }

    @Override
    public boolean isSubscribed(final long eventId) {
        return subscribe(eventId, NotificationTypes.DEFAULT);
    }

    @Override
    public boolean isFavoriteEvent(final long eventId) {
        return subscribe(eventId, ALL_NOTIFICATION_TYPES);
    }
}
