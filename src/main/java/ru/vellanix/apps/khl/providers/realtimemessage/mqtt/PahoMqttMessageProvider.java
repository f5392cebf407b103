/*
 * Wraps a Paho asynchronous MQTT client in a small state machine that connects, subscribes to a
 * fixed set of topics and retries by itself after failures. The public calls record intent in
 * mMustBeConnected and mMustBeReleased, while mClientState tracks the client as it moves from IDLE
 * to CONNECTING to CONNECTED to DISCONNECTING and back to IDLE, or on to CLOSED. Paho listeners
 * and the main-thread retry timer take the same lock and compare intent with state to decide
 * whether to retry, reconnect or close. Topics are subscribed in connectComplete, and messages and
 * connection changes go to listeners that can be replaced at any time.
 */
package ru.vellanix.apps.khl.providers.realtimemessage.mqtt;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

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

import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Completable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

final class PahoMqttMessageProvider {

    /**
     * Every topic is subscribed with this QoS, as filled in by topicQos.
     */
    private static final int TOPIC_QOS = 2;
    private static final int KEEP_ALIVE_INTERVAL_S = 15;
    private static final int QUIESCE_TIMEOUT_MS = 10_000;
    /**
     * A retry waits MIN_RECONNECT_DELAY_MS plus a random amount below RECONNECT_DELTA_MS, as
     * computed in reconnectDelay.
     */
    private static final int MIN_RECONNECT_DELAY_MS = 2_000;
    private static final int RECONNECT_DELTA_MS = 3_000;

    private final MqttConnectOptions mConnectOptions;
    private final MqttAsyncClient mClient;
    private final SSLContext mSSLContext;
    private final String[] mTopics;
    private final int[] mTopicsQos;
    /**
     * Intent flag that is true between connect and disconnect; callbacks read it to decide whether
     * a failed or lost connection should be retried.
     */
    private volatile boolean mMustBeConnected;
    /**
     * Set by release and never cleared; once it is set, connect throws and the client is closed as
     * soon as it reaches IDLE.
     */
    private volatile boolean mMustBeReleased;
    private final Random mRandom = new Random();
    /**
     * Holds the pending delayed reconnect so that connect, disconnect and release can cancel it
     * with dispose.
     */
    private final SubscriptionDisposer mConnectionSubscribtion = new SubscriptionDisposer();

    /**
     * The Random instance also serves as the lock that guards every state change and every
     * reconnect scheduling.
     */
    private final Object mMutex = mRandom;

    @interface ClientState {}
    private static final int CLIENT_STATE_IDLE = 0;
    private static final int CLIENT_STATE_CONNECTING = 1;
    private static final int CLIENT_STATE_CONNECTED = 2;
    private static final int CLIENT_STATE_DISCONNECTING = 3;
    private static final int CLIENT_STATE_CLOSED = 4;

    /**
     * Written only while mMutex is held; volatile lets reads made outside the lock see the latest
     * value.
     */
    private @ClientState volatile int mClientState = CLIENT_STATE_IDLE;

    /**
     * Callbacks copy this into a local before testing it, so clearing it from another thread
     * between the null check and the call cannot cause a null call.
     */
    private volatile ConnectionListener mConnectionListener;
    private volatile MessageListener mMessageListener;

    /**
     * Конструктор.
     *
     * @param sslContext      SSL-контекст, используемый при работе через SSL (для создания socketFactory).
     * @param host            Имя хоста, к которому следует подключаться.
     * @param port            Номер порта.
     * @param useSsl          Признак необходимости работы через SSL.
     * @param login           Логин.
     * @param password        Пароль.
     * @param topics          Топики, на которые необходимо подписаться после подключения.
     * @throws PahoInitializationException Выбрасывается, если клиент не удалось создать.
     */
    public PahoMqttMessageProvider(final @NonNull SSLContext sslContext,
                                    final @NonNull String host,
                                    final int port,
                                    final boolean useSsl,
                                    final @Nullable String login,
                                    final @Nullable String password,
                                    final @NonNull String[] topics) throws PahoInitializationException {
        mSSLContext = sslContext;
        mTopics = topics;
        // One QoS entry per topic, because Paho's subscribe takes two arrays of equal length.
        mTopicsQos = topicQos(topics);
        final String id = MqttClient.generateClientId();
        final String serviceUri = formatUrl(host, port, useSsl);
        // Built once and reused for every connection attempt, including retries.
        mConnectOptions = connectOptions(useSsl, login, password);
        try {
            mClient = createClient(serviceUri, id);
        } catch (Throwable e) {
            throw new PahoInitializationException(e);
        }
        // The callback is set before any connect can run, so connectComplete and connectionLost
        // are never missed.
        mClient.setCallback(mClientCallback);
    }

    /**
     * Устанавливает подключение к серверу.
     * Если подключение уже запрошено, ничего не происходит.
     * Если мы запросили подключение, но подключение сброшено сервером, будет выполнена ещё одна попытка подключения с учётом {@link #reconnectDelay()}.
     */
    public void connect() {
        synchronized (mMutex) {
            // ошибка, если используем объект повторно
            if (mMustBeReleased) {
                throw new IllegalStateException("Released instance can not be reused");
            }
            // не обрабатываем повторные подключения
            if (!mMustBeConnected) {
                // The flag must be set before connectToServer runs, because connectToServer
                // returns early while it is false.
                mMustBeConnected = true;
                // если планировали подключения, убираем его из плана
                mConnectionSubscribtion.dispose();
                // If the client is still DISCONNECTING, this call does nothing;
                // onDisconnectionComplete then sees the flag and reconnects with no delay.
                connectToServer();
            }
        }
    }

    private void connectToServer() {
        synchronized (mMutex) {
            // подключаемся, только если клиент простаивает и подключение требуется
            if (mClientState != CLIENT_STATE_IDLE || !mMustBeConnected) {
                return;
            }
            try {
                mClientState = CLIENT_STATE_CONNECTING;
                // The outcome arrives in mInitialConnectionListener, and the state stays
                // CONNECTING until then.
                mClient.connect(mConnectOptions, null, mInitialConnectionListener);
            } catch (MqttException e) {
                // A synchronous failure puts the state back to idle and schedules a retry, as an
                // asynchronous failure does.
                mClientState = CLIENT_STATE_IDLE;
                connectToServerWithDelay(reconnectDelay());
            }
        }
    }

    /**
     * Отключает от сервера.
     * <ul>
     * <li>Если клиент подключен или подключается - выполняется отключение</li>
     * <li>Если ждём возможности подключиться - таймер отменяется</li>
     * <li>В остальных случаях метод ничего не делает</li>
     * </ul>
     */
    public void disconnect() {
        synchronized (mMutex) {
            // Cancelling first also covers the case where the client is IDLE and only a retry
            // timer is pending.
            mConnectionSubscribtion.dispose();
            // выходим, если подключение не требовалось
            if (!mMustBeConnected) {
                return;
            }
            mMustBeConnected = false;
            // From IDLE or DISCONNECTING only the intent is cleared: the timer was cancelled
            // above, and a disconnect already under way finishes through its listener.
            if (mClientState == CLIENT_STATE_CONNECTING || mClientState == CLIENT_STATE_CONNECTED) {
                try {
                    mClientState = CLIENT_STATE_DISCONNECTING;
                    // Paho gets up to QUIESCE_TIMEOUT_MS (10 s) to finish work in flight;
                    // mDisconnectionListener then completes the transition.
                    mClient.disconnect(QUIESCE_TIMEOUT_MS, null, mDisconnectionListener);
                } catch (Throwable e) {
                    // When the disconnect cannot even start, the client is forced down and reaches
                    // IDLE, or CLOSED if released, before this method returns.
                    disconnectFociblyAndQuietly();
                    mClientState = CLIENT_STATE_IDLE;
                    closeClientIfNeeded();
                }
            }
        }
    }

    private void disconnectFociblyAndQuietly() {
        try {
            // Both timeouts are zero, and false means no disconnect packet is sent to the server.
            mClient.disconnectForcibly(0L, 0L, false);
        } catch (Throwable t) {
            // NOP
        }
    }

    /**
     * Отключает от сервера и освобождает объект.
     * <ol>
     * <li>Если клиент простаивает - закрываем</li>
     * <li>Иначе, если клиент ещё не закрыт - выполняем отключение, после которого клиент будет закрыт.</li>
     * <li>Если клиент уже закрыт - ничего не делаем</li>
     * </ol>
     */
    public void release() {
        synchronized (mMutex) {
            // Set first, so that listeners that finish later close the client instead of
            // reconnecting.
            mMustBeReleased = true;
            mConnectionSubscribtion.dispose();
            if (mClientState == CLIENT_STATE_IDLE) {
                closeQuietly();
            } else if (mClientState != CLIENT_STATE_CLOSED) {
                // From CONNECTING or CONNECTED this starts a disconnect whose completion closes
                // the client; from DISCONNECTING, disconnect returns early and the disconnect
                // already running closes the client when it ends.
                disconnect();
            }
        }
    }

    private void closeQuietly() {
        try {
            // The state is set before close, so the instance counts as closed even when close
            // throws and is never closed again.
            mClientState = CLIENT_STATE_CLOSED;
            mClient.close();
        } catch (Throwable t) {
            // NOP
        }
    }

    // закрываем клиент, если объект освобождён и клиент ещё не закрыт
    private void closeClientIfNeeded() {
        // Every caller holds mMutex when it calls this.
        if (!mMustBeReleased || mClientState == CLIENT_STATE_CLOSED) {
            return;
        }
        closeQuietly();
    }

    private MqttAsyncClient createClient(final @NonNull String serviceUri, final @NonNull String id) throws MqttException {
        // In-memory persistence means QoS 1 and 2 delivery state does not outlive the process.
        final MemoryPersistence persistence = new MemoryPersistence();
        return new MqttAsyncClient(serviceUri, id, persistence);
    }

    private final IMqttActionListener mInitialConnectionListener = new IMqttActionListener() {

        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            synchronized (mMutex) {
                // подключение установлено, если за это время не начали отключаться
                if (mClientState == CLIENT_STATE_CONNECTING) {
                    mClientState = CLIENT_STATE_CONNECTED;
                }
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            synchronized (mMutex) {
                // ошибка подключения. Попробуем повторить, если оставляли запрос на подключение
                if (mClientState == CLIENT_STATE_CONNECTING) {
                    mClientState = CLIENT_STATE_IDLE;
                }
                // If a disconnect began during the attempt, the state is DISCONNECTING, so no
                // retry is scheduled here and mDisconnectionListener takes the next step.
                if (mMustBeConnected && mClientState == CLIENT_STATE_IDLE) {
                    connectToServerWithDelay(reconnectDelay());
                }
            }
        }
    };

    private final IMqttActionListener mDisconnectionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            onDisconnectionComplete();
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            // A failed graceful disconnect still ends with the client forced down and the state
            // moved on, just as after success.
            disconnectFociblyAndQuietly();
            onDisconnectionComplete();
        }

        private void onDisconnectionComplete() {
            synchronized (mMutex) {
                // Acts only while a disconnect started by this class is in progress.
                if (mClientState == CLIENT_STATE_DISCONNECTING) {
                    mClientState = CLIENT_STATE_IDLE;
                    if (mMustBeConnected) {
                        // connect was called again during the disconnect, so the client reconnects
                        // at once instead of after a random delay.
                        connectToServerWithDelay(0L);
                    } else {
                        closeClientIfNeeded();
                    }
                }
            }
        }
    };

    private void connectToServerWithDelay(final long delay) {
        // The timer fires on the Android main thread, and connectToServer re-checks state and
        // intent under the lock, so a timer that fires after the intent was cleared returns
        // without connecting.
        final Subscription s = Completable.timer(delay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    connectToServer();
                })
                .subscribe(
                        ErrorLogger::onStart,
                        ErrorLogger::onError
                );
        // Stored so that a later dispose cancels this timer.
        mConnectionSubscribtion.set(s);
    }

    private int reconnectDelay() {
        // nextInt(3000) returns 0 to 2999, so the delay ranges from 2000 to 4999 ms.
        return MIN_RECONNECT_DELAY_MS + mRandom.nextInt(RECONNECT_DELTA_MS);
    }

    private void subscribeToTopics() {
        try {
            // A failure here is ignored; the topics are requested again on the next
            // connectComplete.
            mClient.subscribe(mTopics, mTopicsQos);
        } catch (Throwable t) {
            // NOP
        }
    }

    private final MqttCallbackExtended mClientCallback = new MqttCallbackExtended() {

        @Override
        public void connectComplete(final boolean reconnect, final String serverURI) {
            // With a clean session the broker keeps no subscriptions, so they are renewed on every
            // connection before the listener hears about it.
            subscribeToTopics();
            final ConnectionListener listener = mConnectionListener;
            if (listener != null) {
                listener.onConnected();
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            // The listener is told outside the lock, before the state is updated.
            final ConnectionListener listener = mConnectionListener;
            if (listener != null) {
                listener.onDisconnected();
            }
            synchronized (mMutex) {
                // закрыли подключение. Переподключаемся, если оставляли запрос на подключение
                if (mClientState == CLIENT_STATE_CONNECTED) {
                    mClientState = CLIENT_STATE_IDLE;
                }
                if (mMustBeConnected && mClientState == CLIENT_STATE_IDLE) {
                    connectToServerWithDelay(reconnectDelay());
                }
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            final MessageListener listener = mMessageListener;
            if (listener != null) {
                // The payload is passed on as Paho's raw byte array, without decoding.
                listener.onMessage(topic, message.getPayload());
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            // NOP
        }
    };

    /**
     * For example, three topics give {2, 2, 2}.
     */
    private static int[] topicQos(@NonNull String[] topics) {
        final int length = topics.length;
        final int[] qos = new int[length];
        for (int i = 0; i < length; i++) {
            qos[i] = TOPIC_QOS;
        }
        return qos;
    }

    private MqttConnectOptions connectOptions(final boolean useSsl,
                                              final @Nullable String login,
                                              final @Nullable String password) {
        final MqttConnectOptions options = new MqttConnectOptions();
        // Automatic reconnect is off because this class drives its own retries with a randomized
        // delay.
        options.setAutomaticReconnect(false);
        // Credentials are set only when both login and password are given; otherwise no user name
        // is sent.
        if (login != null && password != null) {
            options.setUserName(login);
            options.setPassword(password.toCharArray());
        }
        options.setKeepAliveInterval(KEEP_ALIVE_INTERVAL_S);
        options.setCleanSession(true);
        if (useSsl) {
            // Reads mSSLContext, so the constructor must assign that field before it calls this
            // method.
            options.setSocketFactory(mSSLContext.getSocketFactory());
        }
        return options;
    }

    private static String formatUrl(final @NonNull String host, final int port, final boolean useSsl) {
        final String protocol = useSsl ? "ssl" : "tcp";
        return protocol + "://" + host + ":" + port;
    }

    /**
     * The field is volatile, so a new or null listener takes effect on the next callback.
     */
    public void setConnectionListener(final @Nullable ConnectionListener l) {
        mConnectionListener = l;
    }

    public void setMessageListener(final @Nullable MessageListener l) {
        mMessageListener = l;
    }

    public interface ConnectionListener {

        /**
         * Вызывается, если соединение с сервером установлено.
         */
        void onConnected();

        /**
         * Вызывается, если соединение с сервером разорвано.
         */
        void onDisconnected();
    }

    public interface MessageListener {

        /**
         * Вызывается при получении сообщения.
         * @param topic   Топик.
         * @param message Сообщение в виде массива байт.
         */
        void onMessage(@NonNull String topic, @NonNull byte[] message);
    }

    /**
     * Wraps whatever client creation threw.
     */
    public static class PahoInitializationException extends Throwable {

        public PahoInitializationException(Throwable cause) {
            super(cause);
        }
    }
}
