/*
 * Keeps a live websocket to a realtime message server while connect() is in effect. connect() asks
 * a randomly picked balancer host for servers, ServerChooseHelper picks one, and a socket is
 * opened to it. Parsed messages go to the message listener, except node-list messages, which set
 * when the socket is dropped and reopened. A failed socket is retried on the same URL, and the
 * fourth failure since the last balancer request goes back to the balancer with growing delay.
 * mMustBeConnected gates every retry, mMutex guards the connection state, and mReconnectMutex
 * guards the forced-reconnect timer.
 */
package ru.vellanix.apps.khl.providers.realtimemessage.websocket;

import com.google.gson.Gson;

import java.util.NoSuchElementException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.vellanix.apps.khl.model.realtimemessage.RealtimeMessage;
import ru.vellanix.apps.khl.model.realtimemessage.RealtimeMessageType;
import ru.vellanix.apps.khl.model.realtimemessage.ws.Balancer;
import ru.vellanix.apps.khl.model.realtimemessage.ws.NodeListMessage;
import ru.vellanix.apps.khl.model.realtimemessage.ws.Server;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Шлюз для получения WS-сообщений
 */
public final class WebsocketMessageProvider {

    /**
     * Socket URL template; the %s is replaced by the server IP taken from the balancer response.
     */
    private static final String WS_SERVER = "ws://%s/?ver=202408261&pl=android";
    /**
     * Delay after a socket opens before it is dropped and reopened, unless a node-list message
     * sets another delay.
     */
    private static final int INITIAL_SOCKET_RECONNECT_TIME_MS = 60000;

    private static final int MAX_BALANCER_RECONNECT_DELAY_MS = 60000;

    /**
     * Socket failures allowed before the balancer is asked again; because the check is errors
     * greater than this, the fourth failure is the one that switches.
     */
    private static final int MAX_WS_FAULTS = 3;

    private static final int MIN_RECONNECT_DELAY_MS = 2000;
    /**
     * Random spread added to MIN_RECONNECT_DELAY_MS, so a single socket retry waits 2000 to 4999
     * ms.
     */
    private static final int RECONNECT_DELTA_MS = 3000;

    private final OkHttpClient mOkHttpClient;
    private final Gson mGson;
    private final String[] mBalancerServers;
    private final BalancerApi mBalancerApi;
    private final Random mRandom = new Random();

    private final Object mMutex = new Object();
    private final Object mReconnectMutex = new Object();

    /**
     * True from onOpen until a failure or close callback; read by isConnected().
     */
    private volatile boolean mIsConnectionAlive;

    /**
     * Set by connect() and cleared by disconnect(); every retry path checks it, so nothing
     * reconnects after disconnect().
     */
    private volatile boolean mMustBeConnected;

    private volatile WebSocket mWebSocket;

    /**
     * Balancer retry backoff in ms; it grows in balancerReconnectDelay() and is reset to 0 by
     * connect(), a non-empty server list and a socket open.
     */
    private volatile long mBalancerRequestDelay = 0L;

    /**
     * Failures counted since the last balancer request; reset only in connectToBalancer() and when
     * the limit is passed, not on open, and the forced reconnect timer also counts here.
     */
    private volatile int mWsErrors;

    /**
     * Timer that forces the current socket to be dropped and reopened; read and written only under
     * mReconnectMutex.
     */
    private Subscription mReconnectSubscription;
    private volatile Subscription mBalancerSubscription;
    private volatile Subscription mWsConnectionSubscription;

    private volatile ConnectionListener mConnectionListener;
    private volatile MessageListener mMessageListener;

    private final WebSocketListener mWebSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            mIsConnectionAlive = true;
            mBalancerRequestDelay = 0L;
            callOnConnected();
            // Arms the periodic drop-and-reopen; a later node-list message replaces this timer.
            scheduleReconnect(INITIAL_SOCKET_RECONNECT_TIME_MS);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            RealtimeMessage message = null;
            try {
                // Text that fails to parse leaves message null and is dropped without notifying
                // anyone.
                message = mGson.fromJson(text, RealtimeMessage.class);
            } catch (Throwable th) {
            }
            if (message != null) {
                final MessageListener messageListener = mMessageListener;
                final RealtimeMessageType type = message.getType();
                if (type == RealtimeMessageType.NODE_LIST) {
                    final NodeListMessage nodeListMessage = (NodeListMessage) message;
                    // The cast assumes the Gson instance yields a NodeListMessage for this type;
                    // its delay is in seconds and replaces the pending reconnect timer. Messages
                    // with a null type, and any message while no listener is set, are dropped.
                    scheduleReconnect(TimeUnit.SECONDS.toMillis(nodeListMessage.getDelay()));
                } else if (type != null && messageListener != null) { // все остальные - пользовательские
                    messageListener.onMessage(message);
                }
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            // A socket closed by the reconnect timer and already replaced was handled there.
            if (webSocket != mWebSocket) {
                return;
            }
            mIsConnectionAlive = false;
            callOnDisconnected();
            onSocketFailure(webSocket);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            // Unlike onFailure, this has no socket identity check, so a socket closed by the
            // reconnect timer also reports a disconnect here; no retry starts from this path.
            mIsConnectionAlive = false;
            callOnDisconnected();
        }
    };

    public WebsocketMessageProvider(OkHttpClient okHttpClient, Gson gson, String[] balancerServers) {
        // An empty array is rejected because getRandomBalancerUrl() would otherwise call
        // nextInt(0), which throws.
        if (balancerServers.length == 0) {
            throw new IllegalArgumentException("balancerServers must be not empty");
        }
        mOkHttpClient = okHttpClient;
        mGson = gson;
        mBalancerServers = balancerServers;
        mBalancerApi = createBalancerApiClient(okHttpClient, gson);
    }

    public void connect() {
        synchronized (mMutex) {
            // Repeated calls while already connecting or connected do nothing, so only one
            // balancer request chain is started.
            if (!mMustBeConnected) {
                mMustBeConnected = true;
                mBalancerRequestDelay = 0L;
                connectToBalancer(0);
            }
        }
    }

    public void disconnect() {
        synchronized (mMutex) {
            // Cleared first, so any failure callback that follows cancel() finds it false and
            // starts no retry.
            mMustBeConnected = false;
            cancelReconnect();
            cancelBalancerSubscription();
            cancelWsConnectionSubscription();
            final WebSocket webSocket = mWebSocket;
            if (webSocket != null) {
                webSocket.cancel();
            }
        }
    }

    private String getRandomBalancerUrl() {
        int i = mRandom.nextInt(mBalancerServers.length);
        return mBalancerServers[i];
    }

    private void connectToBalancer(long delay) {
        // Each balancer request starts a fresh count of socket failures.
        mWsErrors = 0;
        String randomBalancerUrl = getRandomBalancerUrl();
        // The host is chosen once, before the delay. The request runs on the io scheduler, and the
        // result or error is handled on the computation scheduler. The subscription is kept so
        // disconnect() can cancel a pending request.
        mBalancerSubscription = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> mBalancerApi.balancer(randomBalancerUrl))
                .map(Balancer::getServers)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(this::onServersReceived, this::onReceiveServersError);
    }

    private void onServersReceived(Server[] servers) {
        synchronized (mMutex) {
            cancelBalancerSubscription();
            // A missing or empty server list is treated like a request error and retried with
            // backoff.
            if (servers == null || servers.length == 0) {
                onReceiveServersError(new NoSuchElementException());
                return;
            }
            // The backoff resets as soon as the balancer answers with servers, before the socket
            // is known to open.
            mBalancerRequestDelay = 0L;
            Server server = ServerChooseHelper.chooseServer(servers, mRandom);
            connectToWsServer(server);
        }
    }

    private void onReceiveServersError(Throwable th) {
        synchronized (mMutex) {
            cancelBalancerSubscription();
            // Retries only while still wanted; after disconnect() the chain stops here.
            if (mMustBeConnected) {
                connectToBalancer(balancerReconnectDelay());
            }
        }
    }

    private void connectToWsServer(Server server) {
        openWsConnection(String.format(WS_SERVER, server.getIp()), 0);
    }

    private void openWsConnection(final String serverUrl, long delay) {
        // The socket is created under mMutex when the timer fires, so it cannot interleave with
        // disconnect(); the pending-subscription field is cleared once the timer has fired.
        mWsConnectionSubscription = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> {
                    Request request = new Request.Builder().url(serverUrl).build();
                    synchronized (mMutex) {
                        cancelWsConnectionSubscription();
                        mWebSocket = mOkHttpClient.newWebSocket(request, mWebSocketListener);
                    }
                });
    }

    private void onSocketFailure(WebSocket webSocket) {
        // Any pending forced reconnect is cancelled, so only this path schedules the next attempt.
        cancelReconnect();
        synchronized (mMutex) {
            if (mMustBeConnected) {
                mWsErrors++;
                // Example: failures 1 to 3 reopen the same URL after 2 to 5 s; the fourth resets
                // the count and asks a random balancer host again with backoff.
                if (mWsErrors > MAX_WS_FAULTS) {
                    mWsErrors = 0;
                    connectToBalancer(balancerReconnectDelay());
                } else {
                    // The URL comes from the failed socket's own request, so socket retries go to
                    // the same server.
                    openWsConnection(webSocket.request().url().toString(), wsReconnectDelay());
                }
            }
        }
    }

    private long balancerReconnectDelay() {
        // Each call adds 2000 ms plus 0 to 2999 ms, capped at 60000. For example, starting from 0:
        // 0+2000+1500 = 3500, then 3500+2000+700 = 6200, until the cap holds it at 60000.
        mBalancerRequestDelay = Math.min(
                mBalancerRequestDelay + MIN_RECONNECT_DELAY_MS + mRandom.nextInt(RECONNECT_DELTA_MS),
                MAX_BALANCER_RECONNECT_DELAY_MS
        );
        return mBalancerRequestDelay;
    }

    private long wsReconnectDelay() {
        return MIN_RECONNECT_DELAY_MS + mRandom.nextInt(RECONNECT_DELTA_MS);
    }

    private void scheduleReconnect(long delay) {
        // Only one forced reconnect is pending at a time; a new schedule replaces the old one.
        cancelReconnect();
        synchronized (mReconnectMutex) {
            mReconnectSubscription = Observable.timer(delay, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        synchronized (mMutex) {
                            final WebSocket webSocket = mWebSocket;
                            // Cleared before the old socket closes, so that socket's later failure
                            // callback fails the identity check in onFailure and is ignored. The
                            // reopen goes through onSocketFailure as a counted failure.
                            mWebSocket = null;
                            onSocketFailure(webSocket);
                            if (webSocket != null) {
                                // The old socket is closed with the normal-closure code 1000 only
                                // after the reopen has been scheduled.
                                webSocket.close(1000, null);
                            }
                        }
                    });
        }
    }

    private void cancelBalancerSubscription() {
        // Reads the volatile field once, so the null check and the unsubscribe act on the same
        // subscription.
        final Subscription subscription = mBalancerSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        mBalancerSubscription = null;
    }

    private void cancelWsConnectionSubscription() {
        final Subscription subscription = mWsConnectionSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        mWsConnectionSubscription = null;
    }

    private void cancelReconnect() {
        synchronized (mReconnectMutex) {
            if (mReconnectSubscription != null) {
                mReconnectSubscription.unsubscribe();
                mReconnectSubscription = null;
            }
        }
    }

    public boolean isConnected() {
        return mIsConnectionAlive;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        mConnectionListener = connectionListener;
    }

    public void setMessageListener(MessageListener messageListener) {
        mMessageListener = messageListener;
    }

    private void callOnConnected() {
        final ConnectionListener connectionListener = mConnectionListener;
        if (connectionListener != null) {
            connectionListener.onConnected();
        }
    }

    private void callOnDisconnected() {
        final ConnectionListener connectionListener = mConnectionListener;
        if (connectionListener != null) {
            connectionListener.onDisconnected();
        }
    }

    private static BalancerApi createBalancerApiClient(OkHttpClient okHttpClient, Gson gson) {
        // Shares the app's OkHttpClient and Gson; the RxJava adapter lets balancer() be chained
        // with flatMap in connectToBalancer().
        return new Retrofit.Builder()
                .baseUrl("https://balancer-api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(BalancerApi.class);
    }

    public static interface ConnectionListener {
        void onConnected();
        void onDisconnected();
    }

    public static interface MessageListener {
        void onMessage(RealtimeMessage message);
    }


}
