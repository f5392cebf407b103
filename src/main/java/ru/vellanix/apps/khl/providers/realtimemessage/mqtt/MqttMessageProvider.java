/*
 * Bridges an MQTT broker to Rx streams of event updates and connection state. connect() fetches
 * common data, retrying every 20 s, until the data carries a broker, then builds a Paho-based
 * client for the broker's event topic on the main thread. Raw messages pass through a publish
 * relay, are parsed from JSON on the computation scheduler and stored in a behavior relay that
 * eventUpdateMessages() exposes. Connection callbacks feed a boolean relay behind connected().
 * mMutex and mConnectionRequested turn repeated connect() or disconnect() calls into no-ops until
 * the opposite call is made.
 */
package ru.vellanix.apps.khl.providers.realtimemessage.mqtt;

import android.content.Context;

import com.google.gson.Gson;
import com.jakewharton.rxrelay.BehaviorRelay;
import com.jakewharton.rxrelay.PublishRelay;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import lombok.Value;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.MqttBroker;
import ru.vellanix.apps.khl.model.realtimemessage.EventUpdateMessage;
import ru.vellanix.apps.khl.model.realtimemessage.RealtimeMessage;
import org.apache.http.ssl.SSLContexts;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.realtimemessage.RealtimeMessageProvider;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class MqttMessageProvider implements RealtimeMessageProvider {

    private static final long COMMON_DATA_RETRY_INTERVAL_MS = 20_000;

    @Value
    public static class Configuration {
        private String username;
        private String password;
    }

    private final Object mMutex = new Object();
    private final SubscriptionDisposer mConnectionSubscription = new SubscriptionDisposer();
    private final SubscriptionDisposer mEventDataMessageSubscription = new SubscriptionDisposer();
    private final CommonDataProvider mCommonDataProvider;
    private final Gson mGson;
    private final Configuration mConfiguration;

    private final PublishRelay<Message> mMessageRelay = PublishRelay.create();
    /**
     * Behavior relays replay their latest value to new subscribers, so a late subscriber gets the
     * most recent event update and the current connection state, which starts as false.
     */
    private final BehaviorRelay<EventUpdateMessage> mEventUpdateRelay = BehaviorRelay.create();
    private final BehaviorRelay<Boolean> mConnectionRelay = BehaviorRelay.create(false);

    private final PahoMqttMessageProvider.ConnectionListener mConnectionListener =
            new PahoMqttMessageProvider.ConnectionListener() {
        @Override
        public void onConnected() {
            mConnectionRelay.call(true);
        }
        @Override
        public void onDisconnected() {
            mConnectionRelay.call(false);
        }
    };
    /**
     * Set once connect() is accepted and cleared by disconnect(). The broker client is created
     * later on the main thread, so it can still be null while this flag is true.
     */
    private volatile boolean mConnectionRequested;
    private volatile PahoMqttMessageProvider mMessageProvider;

    public MqttMessageProvider(Context context, CommonDataProvider commonDataProvider,
            Gson gson, Configuration configuration) {
        mGson = gson;
        mCommonDataProvider = commonDataProvider;
        mConfiguration = configuration;
    }

    @Override
    public void connect() {
        synchronized(mMutex) {
            if (mConnectionRequested) {
                return;
            }
            mConnectionRequested = true;
            // retryWhen resubscribes 20 s after each error with no limit. Data without a broker is
            // skipped, and first() takes the first usable item, so a broker client is created once
            // per accepted connect().
            final Subscription subscription = mCommonDataProvider.commonData(false)
                    .retryWhen(o -> o.flatMap(it ->
                            Observable.timer(COMMON_DATA_RETRY_INTERVAL_MS, TimeUnit.MILLISECONDS)))
                    .filter(it -> it.getMqttBroker() != null)
                    .first()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(this::connect)
                    .subscribe(ErrorLogger::onNext, ErrorLogger::onError);
            mConnectionSubscription.set(subscription);
        }
    }

    @SneakyThrows
    private void connect(CommonData commonData) {
        final MqttBroker mqttBroker = commonData.getMqttBroker();
        if (mqttBroker == null) {
            return;
        }
        final SSLContext sslContext = createTrustedSslContext();
        final String[] eventTopic = new String[] {mqttBroker.getEventTopic()};
        mMessageProvider = new PahoMqttMessageProvider(sslContext, mqttBroker.getHost(),
                mqttBroker.getPort(), mqttBroker.isSecure(), mConfiguration.getUsername(),
                mConfiguration.getPassword(), eventTopic);
        mMessageProvider.setConnectionListener(mConnectionListener);
        mMessageProvider.setMessageListener(this::onMessage);
        // The message pipeline is subscribed before connecting because the publish relay drops any
        // message that arrives while it has no subscriber.
        subscribeEventDataMessages(mqttBroker.getEventTopic());
        mMessageProvider.connect();
    }

    @Override
    public void disconnect() {
        synchronized(mMutex) {
            if (!mConnectionRequested) {
                return;
            }
            mConnectionSubscription.dispose();
            final PahoMqttMessageProvider messageProvider = mMessageProvider;
            if (messageProvider != null) {
                messageProvider.disconnect();
                messageProvider.setMessageListener(null);
                messageProvider.setConnectionListener(null);
                messageProvider.release();
                // The listeners were detached before release, so false is pushed here directly to
                // update connected() subscribers.
                mConnectionListener.onDisconnected();
            }
            mMessageProvider = null;
            mConnectionRequested = false;
        }
    }

    @Override
    public Observable<EventUpdateMessage> eventUpdateMessages() {
        // distinctUntilChanged drops an update equal to the previous one by EventUpdateMessage
        // equality, and onBackpressureLatest keeps only the newest update for slow consumers.
        return mEventUpdateRelay.distinctUntilChanged()
                .onBackpressureLatest();
    }

    @Override
    public Observable<Boolean> connected() {
        return mConnectionRelay
                .distinctUntilChanged()
                .observeOn(Schedulers.computation())
                .onBackpressureLatest();
    }

    private void onMessage(String topic, byte[] message) {
        mMessageRelay.call(new Message(topic, message));
    }

    private void subscribeEventDataMessages(String topic) {
        // retry() resubscribes to the relay after an error. As a result, a payload that fails to
        // parse, or that parses to a different RealtimeMessage subtype and fails the cast, is
        // dropped without ending the pipeline.
        final Subscription subscription = mMessageRelay
            .observeOn(Schedulers.computation())
            .filter(it -> topic.equals(it.topic))
            .map(this::parseEventDataMessage)
            .doOnNext(mEventUpdateRelay)
            .retry()
            .subscribe();
        mEventDataMessageSubscription.set(subscription);
    }

    private EventUpdateMessage parseEventDataMessage(Message message) {
        // The bytes are decoded with the platform default charset before Gson reads them as a
        // RealtimeMessage.
        final String str = new String(message.message);
        return (EventUpdateMessage) mGson.fromJson(str, RealtimeMessage.class);
    }

    private SSLContext createTrustedSslContext() {
        // Returns the default SSL context from Apache's SSLContexts, or null if creating it
        // throws; the result is handed to the Paho client as is.
        try {
            return SSLContexts.createDefault();
        } catch (Throwable t) {
            return null;
        }
    }

    @RequiredArgsConstructor
    private final class Message {
        final String topic;
        final byte[] message;
    }

}
