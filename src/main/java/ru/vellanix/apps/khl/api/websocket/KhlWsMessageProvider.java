/*
 * Wraps one WebsocketMessageProvider at a time and republishes its traffic through two
 * BehaviorRelays: event-update messages, and a connected flag that starts as false. connect builds
 * a new inner provider for the given balancer URLs, wires this class's message and connection
 * listeners, and starts it. disconnect tears the inner provider down and forces the flag to false.
 * mMutex guards the inner provider and mConnected, so each connect must be followed by disconnect
 * before connect can be called again.
 */
package ru.vellanix.apps.khl.api.websocket;

import com.google.gson.Gson;
import com.jakewharton.rxrelay.BehaviorRelay;

import okhttp3.OkHttpClient;

import ru.vellanix.apps.khl.model.ws.EventUpdateMessage;
import ru.vellanix.apps.khl.model.ws.WsMessage;

import rx.Observable;

public final class KhlWsMessageProvider {

    private final Object mMutex = new Object();
    private final OkHttpClient mClient;
    private final Gson mGson;
    private final BehaviorRelay<EventUpdateMessage> mEventUpdateRelay = BehaviorRelay.create();
    private final BehaviorRelay<Boolean> mConnectionRelay = BehaviorRelay.create(false);
    private volatile WebsocketMessageProvider mWebsocketMessageProvider;
    /**
     * True from a successful connect until disconnect, even while the inner provider is still
     * looking for a server.
     */
    private boolean mConnected;

    public KhlWsMessageProvider(OkHttpClient client, Gson gson) {
        mClient = client;
        mGson = gson;
    }

    /**
     * Only EVENT messages are forwarded; every other type is dropped here. The cast expects EVENT
     * messages to be EventUpdateMessage instances.
     */
    private void onMessageReceived(WsMessage message) {
        switch (message.getType()) {
            case EVENT:
                onEventUpdateMessage((EventUpdateMessage) message);
                break;
        }
    }

    public void connect(String[] balancerUrls) {
        synchronized (mMutex) {
            if (mConnected) {
                throw new IllegalStateException("you must disconnect first");
            }
            // Builds a fresh inner provider on each connect. Its constructor throws on an empty
            // URL array.
            mWebsocketMessageProvider = new WebsocketMessageProvider(mClient, mGson, balancerUrls);
            mWebsocketMessageProvider.setMessageListener(this::onMessageReceived);
            mWebsocketMessageProvider.setConnectionListener(mConnectionListener);
            mWebsocketMessageProvider.connect();
            // Set only after connect returns, so an exception from the constructor or from connect
            // leaves this object disconnected.
            mConnected = true;
        }
    }

    public void disconnect() {
        synchronized (mMutex) {
            if (mConnected) {
                mWebsocketMessageProvider.disconnect();
                mWebsocketMessageProvider.setMessageListener(null);
                mWebsocketMessageProvider.setConnectionListener(null);
                mWebsocketMessageProvider = null;
                // The inner listener was just detached, so a close callback from the cancelled
                // socket no longer reaches this class. Pushing false here keeps connected()
                // accurate.
                mConnectionListener.onDisconnected();
                mConnected = false;
            }
        }
    }

    public boolean isConnecedOrConnecting() {
        synchronized (mMutex) {
            return mConnected;
        }
    }

    public Observable<EventUpdateMessage> eventUpdateMessages() {
        // New subscribers get the latest event replayed. A message equal to the previous one is
        // dropped, and a slow subscriber sees only the newest.
        return mEventUpdateRelay.distinctUntilChanged()
                .onBackpressureLatest();
    }

    public Observable<Boolean> connected() {
        return mConnectionRelay.distinctUntilChanged()
                .onBackpressureLatest();
    }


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

    private void onEventUpdateMessage(EventUpdateMessage message) {
        mEventUpdateRelay.call(message);
    }
}
