/*
 * Delivers realtime event updates over a websocket whose server address comes from common data.
 * connect subscribes to common data, retrying every 20 seconds after an error, takes the first
 * item that names a websocket server and, on the main thread, builds a WebsocketMessageProvider
 * for that single server. Connection changes and event messages are pushed into behavior relays
 * that callers observe through connected and eventUpdateMessages. disconnect cancels a fetch still
 * in progress, detaches the inner provider and publishes false.
 */
package ru.vellanix.apps.khl.providers.realtimemessage.websocket;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.realtimemessage.EventUpdateMessage;
import ru.vellanix.apps.khl.model.realtimemessage.RealtimeMessage;
import ru.vellanix.apps.khl.model.realtimemessage.RealtimeMessageType;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.realtimemessage.RealtimeMessageProvider;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class KhlWsMessageProvider implements RealtimeMessageProvider {

    private static final long COMMON_DATA_RETRY_INTERVAL_MS = 20_000L;

    private final OkHttpClient mClient;
    private final Gson mGson;
    private final CommonDataProvider mCommonDataProvider;
    private final Object mMutex = new Object();
    private final SubscriptionDisposer mConnectionSubscription = new SubscriptionDisposer();
    private final BehaviorRelay<EventUpdateMessage> mEventUpdateRelay = BehaviorRelay.create();
    /**
     * Starts at false, so subscribers to connected see a disconnected state before any connection
     * exists.
     */
    private final BehaviorRelay<Boolean> mConnectionRelay = BehaviorRelay.create(false);

    /**
     * Guarded by mMutex; true from connect until disconnect, whether or not the socket is actually
     * up.
     */
    private boolean mConnected;
    /**
     * Written on the main thread outside mMutex by connect(CommonData), and read under the lock by
     * disconnect.
     */
    private volatile WebsocketMessageProvider mWebsocketMessageProvider;

    private final WebsocketMessageProvider.ConnectionListener mConnectionListener = new WebsocketMessageProvider.ConnectionListener() {

        @Override
        public void onConnected() {
            mConnectionRelay.call(true);
        }

        @Override
        public void onDisconnected() {
            mConnectionRelay.call(false);
        }
    };

    public KhlWsMessageProvider(final @NonNull OkHttpClient httpClient,
                                final @NonNull Gson gson,
                                final @NonNull CommonDataProvider commonDataProvider) {
        mClient = httpClient;
        mGson = gson;
        mCommonDataProvider = commonDataProvider;
    }

    @Override
    public void connect() {
        synchronized (mMutex) {
            if (mConnected) {
                return;
            }
            final Subscription s = mCommonDataProvider
                    .commonData(false)
                    .retryWhen(handler -> handler.flatMap(e -> Observable.timer(COMMON_DATA_RETRY_INTERVAL_MS, TimeUnit.MILLISECONDS)))
                    .filter(data -> data.getWcServer() != null)
                    .first()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(this::connect)
                    .subscribe(
                            ErrorLogger::onNext,
                            ErrorLogger::onError
                    );
            // Kept so that disconnect can cancel a fetch that is still waiting or retrying.
            mConnectionSubscription.set(s);
            mConnected = true;
        }
    }

    private void connect(final @NonNull CommonData commonData) {
        final String wcServer = commonData.getWcServer();
        if (wcServer == null) {
            return;
        }
        // The inner provider takes a list of servers; here it holds only the one address.
        final String[] servers = { wcServer };
        mWebsocketMessageProvider = new WebsocketMessageProvider(mClient, mGson, servers);
        mWebsocketMessageProvider.setMessageListener(this::onMessageReceived);
        mWebsocketMessageProvider.setConnectionListener(mConnectionListener);
        mWebsocketMessageProvider.connect();
    }

    @Override
    public void disconnect() {
        synchronized (mMutex) {
            if (mConnected) {
                mConnectionSubscription.dispose();
                final WebsocketMessageProvider provider = mWebsocketMessageProvider;
                // провайдер может ещё не быть создан, если общие данные не успели загрузиться
                if (provider != null) {
                    provider.disconnect();

                    // Listeners are cleared so that late callbacks from the old provider cannot
                    // reach the relays.
                    provider.setMessageListener(null);
                    provider.setConnectionListener(null);
                }
                mWebsocketMessageProvider = null;

                // Publishes false directly, because the detached provider can no longer report it.
                mConnectionListener.onDisconnected();
                mConnected = false;
            }
        }
    }

    @Override
    public Observable<EventUpdateMessage> eventUpdateMessages() {
        // Repeats equal to the previous item are dropped, slow consumers get only the newest, and
        // a new subscriber receives the last message held by the behavior relay.
        return mEventUpdateRelay.distinctUntilChanged().onBackpressureLatest();
    }

    @Override
    public Observable<Boolean> connected() {
        return mConnectionRelay.distinctUntilChanged().onBackpressureLatest();
    }

    private void onMessageReceived(final @NonNull RealtimeMessage message) {
        final RealtimeMessageType type = message.getType();
        // Only EVENT messages are forwarded; every other type is dropped.
        switch (type) {
            case EVENT:
                onEventUpdateMessage((EventUpdateMessage) message);
                break;
        }
    }

    private void onEventUpdateMessage(final @NonNull EventUpdateMessage message) {
        mEventUpdateRelay.call(message);
    }
}
