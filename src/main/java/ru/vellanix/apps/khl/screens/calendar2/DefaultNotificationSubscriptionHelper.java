/*
 * Subscribes or unsubscribes the device from push notifications for one event, by registering it
 * with either the full action list or an empty array. Each request runs on the io scheduler and is
 * delivered on the main thread. Requests are tracked per event id, so a new request for the same
 * event cancels the pending one. On success, the cached common data is updated and published,
 * followed by the event id on the subscribed or unsubscribed relay.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.collection.LongSparseArray;

import com.jakewharton.rxrelay.PublishRelay;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Verify;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class DefaultNotificationSubscriptionHelper implements NotificationSubscriptionHelper {

    /**
     * Sending this full set means subscribed, and sending an empty array means unsubscribed. The
     * success action tells the two apart by reference.
     */
    private static final String[] ALL_ACTIONS = new String[] {
        "goal",
        "game_start",
        "period_start_end",
        "game_end",
        "shootout_start_end",
        "overtime_start_end"
    };

    private final KhlClient mClient;
    private final PublishRelay<CommonData> mRelay = PublishRelay.create();
    private final PublishRelay<Long> mSubscribedEventsRelay = PublishRelay.create();
    private final PublishRelay<Long> mUnsubscribedEventsRelay = PublishRelay.create();
    /**
     * Pending request per event id. An entry is removed when its request terminates or is
     * replaced.
     */
    private final LongSparseArray<Subscription> mSubscriptions = new LongSparseArray<>();
    private final DeviceIdProvider mDeviceIdProvider;

    public DefaultNotificationSubscriptionHelper(KhlClient client, DeviceIdProvider deviceIdProvider) {
        mClient = client;
        mDeviceIdProvider = deviceIdProvider;
    }


    @Override
    public boolean subscribeNotificationsForEvent(long eventId) {
        return resolveNotificationsSubscriptionsForEvent(eventId, ALL_ACTIONS);
    }

    @Override
    public boolean unsubscribeNotificationsForEvent(long eventId) {
        return resolveNotificationsSubscriptionsForEvent(eventId, ArrayUtils.EMPTY_STRING_ARRAY);
    }

    @Override
    public Observable<CommonData> observeCommonData() {
        // Relays emit only to current subscribers. onBackpressureLatest keeps just the newest item
        // for a slow consumer.
        return mRelay.onBackpressureLatest();
    }

    @Override
    public Observable<Long> subscribedEvents() {
        return mSubscribedEventsRelay.onBackpressureLatest();
    }

    @Override
    public Observable<Long> unsubscribedEvents() {
        return mUnsubscribedEventsRelay.onBackpressureLatest();
    }

    /**
     * Cancels any pending request first, even when there is no device id, and then returns false
     * without sending. True means a request was started, not that it succeeded.
     */
    private boolean resolveNotificationsSubscriptionsForEvent(long eventId, String[] actions) {
        cancelSubscription(eventId);
        if (mDeviceIdProvider.getId() == null) {
            return false;
        }

        // doAfterTerminate drops the map entry after either success or error.
        mSubscriptions.append(eventId, mClient.registerForPushNotifications((int)eventId, actions)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate(() -> cancelSubscription(eventId))
            .subscribe(createSuccessAction(eventId, actions), createFailureAction()));

        return true;
    }

    private void cancelSubscription(long eventId) {
        Subscription subscription = mSubscriptions.get(eventId);
        if (subscription != null) {
            subscription.unsubscribe();
            mSubscriptions.remove(eventId);
        }
    }

    private Action1<Verify> createSuccessAction(final long id, final String[] actions) {
        return verify -> {
            CommonData data = CommonDataStorage.getCachedCommonData();
            data.setNotificationSubscriptionsForEvent((int)id, actions);
            mRelay.call(data);
            // Reference comparison: only the ALL_ACTIONS constant itself counts as a subscribe.
            if (actions == ALL_ACTIONS) {
                mSubscribedEventsRelay.call(id);
            } else {
                mUnsubscribedEventsRelay.call(id);
            }
        };
    }

    /**
     * Failures publish nothing. The pending entry is still removed by doAfterTerminate.
     */
    private static Action1<Throwable> createFailureAction() {
        return throwable -> { };
    }
}
