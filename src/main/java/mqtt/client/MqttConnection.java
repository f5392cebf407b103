/*
 * Wraps a Paho async MQTT client that connects to one broker, subscribes every given topic at QoS
 * 2, and forwards messages and connect or disconnect events to optional listeners. A state machine
 * (idle, connecting, connected, disconnecting, closed) guarded by one lock drives it: start()
 * begins connecting, library callbacks move the state and schedule retries while running, stop()
 * disconnects, and release() closes the client once it reaches idle. The library's automatic
 * reconnect is off, so every retry goes through scheduleReconnect on a timer. A released instance
 * cannot be started again.
 */
package mqtt.client;


import rx.schedulers.Schedulers;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import rx.Completable;
import rx.Subscription;

final class MqttConnection {

    private final SSLContext sslContext;
    private final String[] topics;
    private final int[] qosLevels;
    private final MqttConnectOptions connectOptions;
    private final MqttAsyncClient client;
    private final Random random = new Random();
    private final DisposableBag retryDisposables = new DisposableBag();
    /**
     * The Random instance doubles as the monitor for every state change, so the listeners, timers
     * and public calls all serialize on it.
     */
    private final Object lock = random;

    /**
     * Holds one of the STATE_* constants; volatile because connectComplete reads it outside the
     * lock.
     */
    private volatile int state = STATE_IDLE;
    private volatile boolean running;
    private volatile boolean released;
    private volatile StateListener stateListener;
    private volatile MessageListener messageListener;

    /**
     * SneakyThrows lets the checked ConnectionException leave the constructor undeclared; the
     * constructor only prepares the client and never connects.
     */
    @lombok.SneakyThrows
    public MqttConnection(
            SSLContext sslContext,
            String host,
            int port,
            boolean isSecure,
            String username,
            String password,
            String... topics
    ) {
        // Assigned before buildOptions runs, since that method reads this field when isSecure is
        // set.
        this.sslContext = sslContext;
        this.topics = topics;
        this.qosLevels = qosArray(topics);
        String id = MqttClient.generateClientId();
        String url = buildUri(host, port, isSecure);
        this.connectOptions = buildOptions(isSecure, username, password);
        try {
            this.client = createClient(url, id);
        } catch (Throwable e) {
            throw new ConnectionException(e);
        }
        // mqttCallback is already set here because field initializers run before the constructor
        // body.
        this.client.setCallback(mqttCallback);
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * A no-op while already running; any pending retry is cancelled so the immediate connect is
     * the only attempt.
     */
    public void start() {
        synchronized (lock) {
            if (released) {
                throw new IllegalStateException("Released instance can not be reused");
            }

            if (running) {
                return;
            }
            running = true;
            retryDisposables.cancel();
            connectNow();
        }
    }

    /**
     * Pending retries are cancelled even when not running, and running is cleared first so later
     * callbacks do not reconnect.
     */
    public void stop() {
        synchronized (lock) {
            retryDisposables.cancel();
            if (!running) {
                return;
            }
            running = false;

            // Idle has nothing to disconnect and disconnecting is already in progress, so only
            // these two states send a disconnect with a 10 second quiesce; disconnectListener
            // finishes the transition.
            if ((state == STATE_CONNECTING) || (state == STATE_CONNECTED)) {
                try {
                    state = STATE_DISCONNECTING;
                    client.disconnect(10000, null, disconnectListener);
                } catch (Throwable th) {
                    // If the disconnect call itself throws, the link is dropped forcibly and the
                    // state settles to idle synchronously, closing the client when released.
                    forceDisconnect();
                    state = STATE_IDLE;
                    closeIfIdle();
                }
            }
        }
    }

    /**
     * Setting released first means the next move to idle closes the client; from an active state
     * the close happens later in onDisconnectDone.
     */
    public void release() {
        synchronized (lock) {
            released = true;
            retryDisposables.cancel();
            if (state == STATE_IDLE) {
                closeClient();
            } else if (state != STATE_CLOSED) {
                stop(); // Async closing, will be closed on disconnected callback
            }
        }
    }

    private void closeIfIdle() {
        if (released && state != STATE_CLOSED) {
            closeClient();
        }
    }

    /**
     * State becomes closed before closing, so a failing close still leaves the instance closed;
     * close errors are swallowed.
     */
    private void closeClient() {
        try {
            state = STATE_CLOSED;
            client.close();
        } catch (Throwable th) {
        }
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    private final IMqttActionListener connectListener = new IMqttActionListener() {

        @Override public void onSuccess(IMqttToken asyncActionToken) {
            // Handle connection success
            synchronized (lock) {
                // Only connecting is promoted, so a stop() that already moved the state to
                // disconnecting is not overwritten.
                if (state == STATE_CONNECTING) {
                    state = STATE_CONNECTED;
                }
            }
        }

        @Override public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            // Handle connection failure
            synchronized (lock) {
                // There was connection failure
                if (state == STATE_CONNECTING) {
                    state = STATE_IDLE;
                }

                // Reconnect if needed
                if (running && state == STATE_IDLE) {
                    // A failed attempt retries only while still running and idle, after a random
                    // delay.
                    scheduleReconnect(nextBackoff());
                }
            }
        }
    };

    private int nextBackoff() {
        // Uniform delay from 2000 to 4999 ms; for example nextInt returning 1200 gives 3200 ms.
        return 2000 + random.nextInt(3000);
    }

    private final IMqttActionListener disconnectListener = new IMqttActionListener() {

        @Override public void onSuccess(IMqttToken asyncActionToken) {
            onDisconnectDone();
        }

        @Override public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            // A failed graceful disconnect still drops the link forcibly before the same
            // bookkeeping.
            forceDisconnect();
            onDisconnectDone();
        }

        private void onDisconnectDone() {
            synchronized (lock) {
                // Disconnection finished, check next state
                if (state == STATE_DISCONNECTING) {
                    state = STATE_IDLE;
                    // Reconnect if needed
                    if (running) {
                        // running here means start() was called during the disconnect; its
                        // connectNow() returned early because the state was not idle, so the
                        // reconnect happens now with no delay.
                        scheduleReconnect(0);
                    } else {
                        closeIfIdle();
                    }
                }
            }
        }
    };

    private static int[] qosArray(String[] topics) {
        // One entry per topic, matching the topics array length that subscribe expects.
        final int[] qos = new int[topics.length];
        for (int i = 0; i < qos.length; i++) {
            qos[i] = 2; // Use "exactly once"
        }
        return qos;
    }

    /**
     * Called on every connect because the session is clean, so the broker keeps no subscriptions
     * from earlier sessions.
     */
    private void resubscribe() {
        try {
            client.subscribe(topics, qosLevels);
        } catch (Throwable th) {
            synchronized (lock) {
                // Without subscriptions the link is useless, so drop it and connect again.
                if (state == STATE_CONNECTING || state == STATE_CONNECTED) {
                    // Failing to subscribe drops the link and returns to idle, retrying only while
                    // running.
                    state = STATE_IDLE;
                    forceDisconnect();
                    if (running) {
                        scheduleReconnect(nextBackoff());
                    }
                }
            }
        }
    }

    private final MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {
        @Override public void connectComplete(boolean reconnect, String serverURI) {
            // Make needed subscription
            resubscribe();
            // An idle state here means resubscribe failed and dropped the link, so the listener is
            // not told about a connection.
            if (state == STATE_IDLE) {
                return;
            }
            StateListener stateListener = MqttConnection.this.stateListener;
            if (stateListener != null) {
                stateListener.onConnected();
            }
        }

        // The listener is notified outside the lock; only a connected state falls back to idle,
        // while a loss during disconnecting is left to disconnectListener.
        @Override public void connectionLost(Throwable cause) {
            // Handle connection state change
            StateListener stateListener = MqttConnection.this.stateListener;
            if (stateListener != null) {
                stateListener.onDisconnected();
            }

            synchronized (lock) {
                if (state == STATE_CONNECTED) {
                    state = STATE_IDLE;
                }

                // Reconnect if does not disconnect intentionally
                if (running && state == STATE_IDLE) {
                    scheduleReconnect(nextBackoff());
                }
            }
        }

        @Override public void messageArrived(String topic, MqttMessage message) {
            // Copied to a local so a concurrent setMessageListener(null) cannot clear it between
            // the check and the call.
            MessageListener listener = messageListener;
            if (listener != null) {
                listener.onMessage(topic, message.getPayload());
            }
        }

        @Override public void deliveryComplete(IMqttDeliveryToken token) {
            // Nothing to do
        }
    };

    private static String buildUri(String host, int port, boolean secure) {
        String schema = secure ? "ssl://" : "tcp://";
        return schema + host + ":" + port;
    }

    private MqttConnectOptions buildOptions(boolean secure, String username, String password) {
        final MqttConnectOptions options = new MqttConnectOptions();
        // Reconnects are handled manually
        options.setAutomaticReconnect(false);
        // Credentials are sent only when both are non-null; otherwise the connection is anonymous.
        if (username != null && password != null) {
            options.setUserName(username);
            options.setPassword(password.toCharArray());
        }
        // 15 second keep-alive; a clean session discards broker-side state on each connect.
        options.setKeepAliveInterval(15);
        options.setCleanSession(true);
        if (secure) {
            // A secure connection needs a non-null sslContext, since its socket factory is read
            // here.
            options.setSocketFactory(sslContext.getSocketFactory());
        }
        return options;
    }

    private void connectNow() {
        synchronized (lock) {
            // Being a no-op unless idle and running, it ignores a stale retry firing after stop()
            // or while another attempt is in flight.
            if ((state != STATE_IDLE) || !running) {
                return;
            }
            try {
                state = STATE_CONNECTING;
                client.connect(connectOptions, null, connectListener);
            } catch (MqttException e) {
                // A synchronous connect error returns to idle and retries after a random delay.
                state = STATE_IDLE;
                scheduleReconnect(nextBackoff());
            }
        }
    }

    private void scheduleReconnect(long delayMillis) {
        // The timer runs on the io scheduler and then calls connectNow; the stored subscription
        // lets start, stop and release cancel a pending retry.
        final Subscription disposable = Completable.timer(delayMillis, TimeUnit.MILLISECONDS, Schedulers.io())
                .doOnCompleted(this::reconnectTask)
                .subscribe(ErrorLogger::onStart, it -> ErrorLogger.onError(it));
        retryDisposables.replace(disposable);
    }

    private MqttAsyncClient createClient(String uri, String id) throws MqttException {
        // Memory persistence keeps no in-flight QoS state beyond this process.
        final MemoryPersistence persistence = new MemoryPersistence();
        return new MqttAsyncClient(uri, id, persistence);
    }

    private void reconnectTask() {
        connectNow();
    }

    private void forceDisconnect() {
        try {
            // Zero quiesce and zero disconnect timeout, and no DISCONNECT packet is sent; failures
            // are ignored.
            client.disconnectForcibly(0, 0, false);
        } catch (Throwable e) {
            // Ignore
        }
    }

    public interface StateListener {

        /**
         * Called when connection is established.
         */
        void onConnected();

        /**
         * Called when connection is lost.
         */
        void onDisconnected();
    }

    public interface MessageListener {

        /**
         * Called when new MQTT message arrived.
         */
        void onMessage(String topic, byte[] payload);
    }

    /**
     * Extends Throwable directly, so it is checked, which is why the constructor relies on
     * SneakyThrows.
     */
    public static class ConnectionException extends Throwable {
        public ConnectionException(Throwable cause) {
            super(cause);
        }
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_DISCONNECTING = 3;
    private static final int STATE_CLOSED = 4;
}
