package ru.vellanix.apps.khl.providers.realtimemessage.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalBroker;
import localserver.LocalServer;
import ru.vellanix.apps.khl.KhlApplication;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.realtimemessage.EventUpdateMessage;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.realtimemessage.RealtimeMessageProvider;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

/**
 * Live scores: a real MQTT broker (mosquitto, on a free loopback port) is announced to
 * the app by data.json from the local server; the app, started as its launcher starts it, connects
 * its realtime provider to that broker, and a live-score message published on the announced topic
 * comes out of the provider parsed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KhlApplication.class)
public class LiveScoreUpdatesTest {

    private static final long TIMEOUT_MS = 20_000;

    private static LocalBroker broker;
    private static LocalServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        broker = LocalBroker.start();
        broker.setSystemProperty();
        server = LocalServer.start(0);
        server.setSystemProperties();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        FirebaseApp.clearInstancesForTest();
        CommonDataStorage.setCommonData(null);
        server.stop();
        broker.stop();
    }

    @Test
    public void liveScoreFromTheBrokerReachesTheApp() throws Exception {
        final ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        final RealtimeMessageProvider provider =
                KhlProvidersFactory.getInstance(RuntimeEnvironment.getApplication()).realtimeMessageProvider();
        final AtomicBoolean connected = new AtomicBoolean();
        provider.connected().subscribe(connected::set);
        final AtomicReference<EventUpdateMessage> update = new AtomicReference<>();
        provider.eventUpdateMessages().subscribe(update::set);

        waitFor(connected::get);
        assertTrue("not connected to the broker", connected.get());

        final MqttClient publisher = new MqttClient(broker.url(), MqttClient.generateClientId(), new MemoryPersistence());
        publisher.connect();
        final MqttMessage message = new MqttMessage(("{\"type\":\"event\",\"nid\":\"n1\",\"event_id\":897,"
                + "\"cachedid\":\"c42\",\"data\":{"
                + "\"ru\":{\"score\":\"2:1\",\"game_state_key\":\"in_progress\"},"
                + "\"en\":{\"score\":\"2:1\",\"game_state_key\":\"in_progress\"}}}")
                .getBytes(StandardCharsets.UTF_8));
        message.setQos(1);
        // Retained, so it reaches the app's subscription however the two connections interleave.
        message.setRetained(true);
        publisher.publish(LocalServer.MQTT_EVENT_TOPIC, message);
        publisher.disconnect();
        publisher.close();

        waitFor(() -> update.get() != null);
        final EventUpdateMessage received = update.get();
        assertNotNull("no live-score update from the provider", received);
        assertEquals(897, received.getEventId());
        assertEquals("c42", received.getCacheId());
        assertEquals("2:1", received.getData().getEn().getScore().getValue());
        assertEquals(Event.State.IN_PROGRESS, received.getData().getRu().getGameStateKey().getValue());

        launcher.pause().stop().destroy();
        provider.disconnect();
    }

    /** Waits up to TIMEOUT_MS, running the main looper's tasks meanwhile. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        final long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
