/*
 * Keeps a websocket connection open to a server found through HTTP balancers, retrying until
 * disconnect. connect asks a random balancer for its server list, picks a server by weight and
 * opens a socket to that server's IP. A balancer error retries another random balancer with a
 * growing delay. A socket failure reopens the same URL after a short random delay up to
 * MAX_WS_FAULTS times, then goes back to a balancer. An open socket is also rotated on a timer,
 * 60000 ms or the NODE_LIST delay, by cancelling it and treating that as a failure.
 */
package ru.vellanix.apps.khl.api.websocket;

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

import ru.vellanix.apps.khl.model.ws.Balancer;
import ru.vellanix.apps.khl.model.ws.NodeListMessage;
import ru.vellanix.apps.khl.model.ws.Server;
import ru.vellanix.apps.khl.model.ws.WsMessage;
import ru.vellanix.apps.khl.model.ws.WsMessageType;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public final class WebsocketMessageProvider {

    public interface ConnectionListener {

        void onConnected();

        void onDisconnected();
    }

    public interface MessageListener {

        void onMessage(WsMessage message);
    }

    private final Random mRandom = new Random();
    private final Object mMutex = new Object();
    private final Object mReconnectMutex = new Object();
    private final OkHttpClient mOkHttpClient;
    private final String[] mBalancerServers;
    private final BalancerApi mBalancerApi;
    private final Gson mGson;

    private volatile MessageListener mMessageListener;
    private volatile ConnectionListener mConnectionListener;
    /**
     * Grows by 2000 to 4999 ms per failed balancer attempt, up to 60000 ms. Reset on connect, on
     * receiving servers and on socket open.
     */
    private volatile long mBalancerRequestDelay = 0;
    private volatile Subscription mBalancerSubscription;
    private volatile Subscription mWsConnectionSubscription;
    private volatile WebSocket mWebSocket;
    /**
     * Counts socket failures and rotations since the last balancer request. connectToBalancer
     * resets it; a successful open does not.
     */
    private volatile int mWsErrors;
    /**
     * Set by connect and cleared by disconnect. Every retry path checks it before starting a new
     * attempt.
     */
    private volatile boolean mMustBeConnected;
    private volatile boolean mIsConnectionAlive;
    /**
     * Guarded by mReconnectMutex, not mMutex.
     */
    private Subscription mReconnectSubscription;

    public WebsocketMessageProvider(OkHttpClient client, Gson gson, String[] balancerServers) {
        // An empty list would make nextInt in getRandomBalancerUrl throw.
        if (balancerServers.length == 0) {
            throw new IllegalArgumentException("balancerServers must be not empty");
        }

        mOkHttpClient = client;
        mGson = gson;
        mBalancerServers = balancerServers;
        mBalancerApi = createBalancerApiClient(client, gson);
    }

    public void setMessageListener(MessageListener listener) {
        mMessageListener = listener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        mConnectionListener = listener;
    }

    public void connect() {
        synchronized (mMutex) {
            // A second connect while a connection is already wanted does nothing.
            if (!mMustBeConnected) {
                mMustBeConnected = true;
                mBalancerRequestDelay = 0;

                connectToBalancer(0);
            }
        }
    }

    public void disconnect() {
        synchronized (mMutex) {
            mMustBeConnected = false;
            cancelReconnect();
            cancelBalancerSubscription();
            cancelWsConnectionSubscription();

            // Cancelling makes OkHttp report onFailure. With mMustBeConnected already false,
            // onSocketFailure then starts no retry.
            WebSocket webSocket = mWebSocket;
            if (webSocket != null) {
                webSocket.cancel();
            }
        }
    }

    public boolean isConnected() {
        return mIsConnectionAlive;
    }

    private String getRandomBalancerUrl() {
        int index = mRandom.nextInt(mBalancerServers.length);

        return mBalancerServers[index];
    }

    private void connectToBalancer(long delayMs) {
        // Each balancer round starts a fresh count of socket failures.
        mWsErrors = 0;

        String url = getRandomBalancerUrl();

        // Example: on the first connect delayMs is 0, so the request goes out at once on the io
        // scheduler and the result is handled on computation. The subscription is stored so
        // disconnect can cancel a pending timer or request.
        mBalancerSubscription = Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                .flatMap(tick -> mBalancerApi.balancer(url))
                .map(Balancer::getServers)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(this::onServersReceived, this::onReceiveServersError);
    }

    private void onServersReceived(Server[] servers) {
        synchronized (mMutex) {
            cancelBalancerSubscription();

            if (servers == null || servers.length == 0) {
                // A missing or empty list is handled like a failed request and retries another
                // balancer with backoff.
                onReceiveServersError(new NoSuchElementException());
            } else {
                mBalancerRequestDelay = 0;
                Server server = ServerChooseHelper.chooseServer(servers, mRandom);
                connectToWsServer(server);
            }
        }
    }

    private void onReceiveServersError(Throwable error) {
        synchronized (mMutex) {
            cancelBalancerSubscription();

            if (mMustBeConnected) {
                connectToBalancer(balancerReconnectDelay());
            }
        }
    }

    private void connectToWsServer(Server server) {
        // The formatted URL is reused as-is for later retries from onSocketFailure.
        String wsServer = String.format(WS_SERVER, server.getIp());
        openWsConnection(wsServer, 0);
    }

    private void openWsConnection(String url, long delayMs) {
        // Every caller already holds mMutex while this subscription is stored.
        mWsConnectionSubscription = Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                .subscribe(tick -> {
                    Request.Builder builder = new Request.Builder().url(url);
                    Request request = builder.build();

                    synchronized (mMutex) {
                        cancelWsConnectionSubscription();

                        // Done under mMutex, so the stored socket and subscription change
                        // atomically with respect to disconnect and the rotation timer.
                        mWebSocket = mOkHttpClient.newWebSocket(request, mWebSocketListener);
                    }
                });
    }

    private final WebSocketListener mWebSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);

            mIsConnectionAlive = true;
            mBalancerRequestDelay = 0;
            callOnConnected();

            // Every opened socket gets a rotation timer: after 60000 ms, unless a NODE_LIST
            // message restarts it, the socket is cancelled and reopened through onSocketFailure.
            scheduleReconnect(INITIAL_SOCKET_RECONNECT_TIME_MS);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);

            WsMessage message = null;

            try {
                // Malformed text leaves message null and is dropped. The Gson must produce
                // NodeListMessage for NODE_LIST, because of the cast below.
                message = mGson.fromJson(text, WsMessage.class);
            } catch (Throwable ignored) {
            }

            if (message != null) {
                MessageListener listener = mMessageListener;

                WsMessageType type = message.getType();

                if (type == WsMessageType.NODE_LIST) {
                    NodeListMessage nodeListMessage = (NodeListMessage) message;

                    // Example: a NODE_LIST delay of 5 restarts the rotation timer at 5000 ms.
                    // These messages never reach the listener.
                    scheduleReconnect(TimeUnit.SECONDS.toMillis(nodeListMessage.getDelay()));
                } else if (type != null) {
                    // Messages with a null type are dropped.
                    if (listener != null) {
                        listener.onMessage(message);
                    }
                }
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);

            // A socket replaced by the reconnect timer has already been handled there.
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

            // No retry starts here; only onFailure and the rotation timer lead to a reconnect.
            mIsConnectionAlive = false;
            callOnDisconnected();
        }
    };

    // Retries the same socket url a few times, then falls back to asking a balancer again
    private void onSocketFailure(WebSocket webSocket) {
        cancelReconnect();

        synchronized (mMutex) {
            if (mMustBeConnected) {
                mWsErrors++;

                // Example: with MAX_WS_FAULTS 3, the first three failures reopen the same URL
                // after 2000 to 4999 ms each. The fourth resets the count and asks a balancer
                // instead.
                if (mWsErrors > MAX_WS_FAULTS) {
                    mWsErrors = 0;
                    connectToBalancer(balancerReconnectDelay());
                } else {
                    openWsConnection(webSocket.request().url().toString(), wsReconnectDelay());
                }
            }
        }
    }

    private long balancerReconnectDelay() {
        // Example: starting from 0, calls return about 2000 to 4999 ms, then that plus another
        // 2000 to 4999 ms, and so on, capped at 60000.
        mBalancerRequestDelay = Math.min(mBalancerRequestDelay + MIN_RECONNECT_DELAY_MS + mRandom.nextInt(RECONNECT_DELTA_MS), MAX_BALANCER_RECONNECT_DELAY_MS);
        return mBalancerRequestDelay;
    }

    private long wsReconnectDelay() {
        return mRandom.nextInt(RECONNECT_DELTA_MS) + MIN_RECONNECT_DELAY_MS;
    }

    private void scheduleReconnect(long delaysMs) {
        cancelReconnect();

        synchronized (mReconnectMutex) {
            // Created under mReconnectMutex after cancelReconnect, so at most one rotation timer
            // is stored.
            mReconnectSubscription = Observable.timer(delaysMs, TimeUnit.MILLISECONDS)
                    .subscribe(tick -> {
                        synchronized (mMutex) {
                            WebSocket oldWebSocket = mWebSocket;
                            // Clearing mWebSocket before cancel makes the resulting onFailure see
                            // a different socket and return, so the failure is counted only once,
                            // here.
                            mWebSocket = null;
                            oldWebSocket.cancel();
                            onSocketFailure(oldWebSocket);
                        }
                    });
        }
    }

    private void cancelBalancerSubscription() {
        // Reads the volatile field once, so the null check and unsubscribe act on the same object.
        Subscription subscription = mBalancerSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }

        mBalancerSubscription = null;
    }

    private void cancelWsConnectionSubscription() {
        Subscription subscription = mWsConnectionSubscription;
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

    private void callOnConnected() {
        // Copied to a local, so a concurrent setConnectionListener(null) cannot turn the checked
        // value null before the call.
        ConnectionListener listener = mConnectionListener;

        if (listener != null) {
            listener.onConnected();
        }
    }

    private void callOnDisconnected() {
        ConnectionListener listener = mConnectionListener;

        if (listener != null) {
            listener.onDisconnected();
        }
    }

    /**
     * Reconnect delays are MIN_RECONNECT_DELAY_MS plus a random 0 to 2999 ms taken from this
     * delta.
     */
    private static final int RECONNECT_DELTA_MS = 3000;
    private static final int MIN_RECONNECT_DELAY_MS = 2000;
    private static final int MAX_BALANCER_RECONNECT_DELAY_MS = 60000;
    private static final int INITIAL_SOCKET_RECONNECT_TIME_MS = 60000;

    private static final String WS_SERVER = "ws://%s/?ver=201911011&pl=android";

    private static final int MAX_WS_FAULTS = 3;

    private static BalancerApi createBalancerApiClient(OkHttpClient client, Gson gson) {
        // Retrofit requires a base URL, but BalancerApi passes a full URL through @Url, so each
        // request goes to the chosen balancer.
        return new Retrofit.Builder()
                .baseUrl("https://balancer-api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(BalancerApi.class);
    }

}
