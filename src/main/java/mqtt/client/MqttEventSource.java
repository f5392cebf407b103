package mqtt.client;

import rx.schedulers.Schedulers;
import android.content.Context;

import com.google.gson.Gson;

import app.content.ContentSource;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.BehaviorRelay;


import ru.vellanix.apps.khl.providers.realtimemessage.RealtimeMessageProvider;

import org.apache.http.ssl.SSLContexts;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;
import rx.android.schedulers.AndroidSchedulers;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.MqttBroker;
import ru.vellanix.apps.khl.model.realtimemessage.EventUpdateMessage;
import ru.vellanix.apps.khl.model.realtimemessage.RealtimeMessage;

import rx.Observable;
import rx.Subscription;

/**
 * {@link RealtimeMessageProvider} implementation that receives events from an MQTT broker.
 */
public final class MqttEventSource implements RealtimeMessageProvider {

    private final Object lock = new Object();
    private final DisposableBag connectDisposables = new DisposableBag();
    private final DisposableBag subscriptionDisposables = new DisposableBag();
    private final PublishRelay<RawMessage> messageSubject = PublishRelay.create();
    private final BehaviorRelay<EventUpdateMessage> messageState = BehaviorRelay.create();
    private final BehaviorRelay<Boolean> connectionState = BehaviorRelay.create(false);
    private final Gson gson;
    private final MqttEventSource.MqttConfiguration config;
    private final MqttConnection.StateListener stateCallbacks = new MqttConnection.StateListener() {
        @Override public void onConnected() {
            connectionState.call(true);
        }

        @Override public void onDisconnected() {
            connectionState.call(false);
        }
    };

    private final ContentSource connectivity;
    private volatile MqttConnection mqttConnection;
    private volatile boolean started;

    public MqttEventSource(
            Context context,
            ContentSource connectivity,
            Gson gson,
            MqttConfiguration config
    ) {
        this.gson = gson;
        this.connectivity = connectivity;
        this.config = config;
    }

    private static Observable retryDelay(Throwable error) {
        return Observable.timer(20000, TimeUnit.MILLISECONDS);
    }

    private static <T> Observable<T> retryWithDelay(Observable<T> source) {
        return source.retryWhen(errors -> errors.flatMap(it -> retryDelay(it)));
    }

    private static Boolean hasBroker(final CommonData info) {
        return info.getMqttBroker() != null;
    }

    private static Boolean matchesTopic(final String topic, final RawMessage it) {
        return topic.equals(it.topic);
    }

    private void onMessage(String topic, byte[] message) {
        messageSubject.call(new RawMessage(topic, message));
    }

    private EventUpdateMessage parseEvent(RawMessage rawMessage) {
        final String json = new String(rawMessage.payload);
        return (EventUpdateMessage) gson.fromJson(json, RealtimeMessage.class);
    }

    private void subscribeTopic(String topic) {
        final Subscription disposable = messageSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter(it -> matchesTopic(topic, it))
                // A message that is not a parsable event is dropped, so later events still arrive.
                .flatMap(it -> Observable.fromCallable(() -> parseEvent(it)).onErrorResumeNext(Observable.empty()))
                .doOnNext(messageState)
                .share()
                .subscribe();
        subscriptionDisposables.replace(disposable);
    }

    private void connectToBroker(CommonData info) {
        final MqttBroker broker = info.getMqttBroker();
        if (broker == null) {
            return;
        }
        final MqttConnection mqttConnection = new MqttConnection(
                createSslContext(),
                broker.getHost(),
                broker.getPort(),
                broker.isSecure(),
                config.username,
                config.password,
                broker.getEventTopic());

        this.mqttConnection = mqttConnection;
        mqttConnection.setStateListener(stateCallbacks);
        mqttConnection.setMessageListener(this::onMessage);
        subscribeTopic(broker.getEventTopic());
        mqttConnection.start();
    }

    private SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContexts.createDefault();
        } catch (Throwable th) {
        }

        return sslContext;
    }

    @Override
    public Observable<EventUpdateMessage> eventUpdateMessages() {
        return messageState
                .asObservable()
                .distinctUntilChanged();
    }

    @Override
    public Observable<Boolean> connected() {
        return connectionState.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged();
    }

    @Override
    public void connect() {
        synchronized (lock) {
            if (this.started) {
                return;
            }
            this.started = true;

            final Subscription disposable = connectivity.load(false)
                    .compose(it -> retryWithDelay(it))
                    .filter(it -> hasBroker(it))
                    .first()
                    .observeOn(Schedulers.io())
                    .doOnNext(it -> connectToBroker(it))
                    .subscribe(it -> ErrorLogger.onNext(it), it -> ErrorLogger.onError(it));

            connectDisposables.replace(disposable);
        }
    }

    @Override
    public void disconnect() {
        synchronized (lock) {
            if (!this.started) {
                return;
            }

            this.connectDisposables.cancel();
            final MqttConnection connection = this.mqttConnection;
            if (connection != null) {
                connection.stop();
                connection.setMessageListener(null);
                connection.setStateListener(null);
                connection.release();
                stateCallbacks.onDisconnected();
            }
            this.mqttConnection = null;
            this.started = false;
        }
    }

    public static final class MqttConfiguration {

        private final String username;
        private final String password;

        public MqttConfiguration(String username, String password) {
            this.username = username;
            this.password = password;
        }

        
        public String getPassword() {
            return this.password;
        }

        
        public String getUsername() {
            return this.username;
        }

        @java.lang.Override
        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public boolean equals(final java.lang.Object o) {
            if (o == this) return true;
            if (!(o instanceof MqttEventSource.MqttConfiguration)) return false;
            final MqttEventSource.MqttConfiguration other = (MqttEventSource.MqttConfiguration) o;
            final java.lang.Object this$username = this.getUsername();
            final java.lang.Object other$username = other.getUsername();
            if (this$username == null ? other$username != null : !this$username.equals(other$username)) return false;
            final java.lang.Object this$password = this.getPassword();
            final java.lang.Object other$password = other.getPassword();
            if (this$password == null ? other$password != null : !this$password.equals(other$password)) return false;
            return true;
        }

        @java.lang.Override
        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final java.lang.Object $username = this.getUsername();
            result = result * PRIME + ($username == null ? 43 : $username.hashCode());
            final java.lang.Object $password = this.getPassword();
            result = result * PRIME + ($password == null ? 43 : $password.hashCode());
            return result;
        }

        @java.lang.Override
        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public java.lang.String toString() {
            return "MqttMessageProvider.Configuration(username=" + this.getUsername() + ", password=" + this.getPassword() + ")";
        }
    }

    private final class RawMessage {

        final String topic;
        final byte[] payload;

        public RawMessage(final String topic, final byte[] payload) {
            this.topic = topic;
            this.payload = payload;
        }
    }
}
