/*
 * Checks the app's MQTT live-score path against a broker that the class starts once and announces
 * through a system property. publishScore sends JSON score messages with a separate Paho client,
 * at QoS 1 and retained, on the local server's event topic. Tests poll with the main looper
 * running until the app's provider, or an MqttEventSource built directly, reports the connection
 * and the parsed update. One test swaps RxJava's computation scheduler for a TestScheduler to
 * force a failed and then a successful common-data load. The last checks the score on the
 * calendar's live card and on the open game page.
 */
package ru.vellanix.apps.khl.providers.realtimemessage.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.content.ContentSource;
import app.di.AppComponent;
import com.google.gson.Gson;
import localserver.LocalBroker;
import localserver.LocalServer;
import ru.vellanix.apps.khl.model.util.gson.GsonFactory;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.screens.calendar2.CalendarFragment;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;
import ru.vellanix.apps.khl.screens.game.GameParameters;
import ru.vellanix.apps.khl.model.realtimemessage.EventUpdateMessage;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.realtimemessage.RealtimeMessageProvider;
import mqtt.client.MqttEventSource;
import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * Live scores: a real MQTT broker (mosquitto, on a free loopback port) is announced to
 * the app by data.json from the local server; the app, started as its launcher starts it, connects
 * its realtime provider to that broker, and a live-score message published on the announced topic
 * comes out of the provider parsed; after the first-run wizard, such a score shows on the calendar's
 * card of the live game and on that game's open page.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScoreUpdatesTest extends AppJobTest {

    /**
     * Upper bound of each waitUntil. On timeout waitUntil returns quietly and the assertion after
     * it reports the failure.
     */
    private static final long TIMEOUT_MS = 20_000;
    /** The calendar's item type of a live game's card (CalendarAdapter). */
    private static final int LIVE = 1;

    /**
     * Shared by all tests of the class: started once before them and stopped after them.
     */
    private static LocalBroker broker;

    @BeforeClass
    public static void startBroker() throws Exception {
        broker = LocalBroker.start();
        // The broker's address reaches the app through a system property set here, before any test
        // starts an activity.
        broker.setSystemProperty();
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        broker.stop();
    }

    @Test
    public void liveScoreFromTheBrokerReachesTheApp() throws Exception {
        // Built from the default intent, as a launcher start would build it.
        final ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        final RealtimeMessageProvider provider =
                KhlProvidersFactory.getInstance(RuntimeEnvironment.getApplication()).realtimeMessageProvider();
        final AtomicBoolean connected = new AtomicBoolean();
        // The subscription is made before waiting: connected holds the latest emitted value, and
        // waitUntil polls it.
        provider.connected().subscribe(connected::set);
        final AtomicReference<EventUpdateMessage> update = new AtomicReference<>();
        provider.eventUpdateMessages().subscribe(update::set);

        waitUntil(connected::get);
        assertTrue("not connected to the broker", connected.get());

        publishScore(897, "2:1");

        waitUntil(() -> update.get() != null);
        final EventUpdateMessage received = update.get();
        assertNotNull("no live-score update from the provider", received);
        assertEquals(897, received.getEventId());
        // c42 is the cachedid that publishScore writes into every message.
        assertEquals("c42", received.getCacheId());
        assertEquals("2:1", received.getData().getEn().getScore().getValue());
        // The published game_state_key in_progress must parse to Event.State.IN_PROGRESS.
        assertEquals(Event.State.IN_PROGRESS, received.getData().getRu().getGameStateKey().getValue());

        // The activity is torn down and the provider disconnected, so this connection to the
        // broker does not stay open into later tests.
        launcher.pause().stop().destroy();
        provider.disconnect();
    }

    @Test
    public void eventSourceConnectsOnceCommonDataLoadsAfterAFailure() throws Exception {
        final TestScheduler clock = new TestScheduler();
        // Every computation scheduler asked for through RxJava's hooks becomes the test clock,
        // which only moves when advanced. The finally restores the default by passing null.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            final ContentSource commonData = AppComponent.getInstance(RuntimeEnvironment.getApplication()).getContentSource();
            final AtomicInteger loads = new AtomicInteger();
            // The first load fails as it does with no network; the retry after the delay succeeds.
            final MqttEventSource source = new MqttEventSource(RuntimeEnvironment.getApplication(),
                    force -> Observable.defer(() -> loads.getAndIncrement() == 0
                            ? Observable.error(new java.io.IOException("offline")) : commonData.load(force)),
                    new Gson(), new MqttEventSource.MqttConfiguration("broker_user", "<MQTT_BROKER_PASSWORD>"));
            final AtomicBoolean connected = new AtomicBoolean();
            source.connected().subscribe(connected::set);
            source.connect();
            // Advancing the test clock 20 seconds releases any delayed retry scheduled within that
            // span; the connection itself is then awaited in real time.
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            waitUntil(connected::get);
            assertTrue("not connected after the failed load", connected.get());
            source.disconnect();
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
    }

    @Test
    public void eventSourceDeliversScoresAfterAMalformedMessage() throws Exception {
        // The app's common-data source is used unchanged here, so the load succeeds on the first
        // try.
        final MqttEventSource source = new MqttEventSource(RuntimeEnvironment.getApplication(),
                AppComponent.getInstance(RuntimeEnvironment.getApplication()).getContentSource(),
                GsonFactory.create(), new MqttEventSource.MqttConfiguration("broker_user", "<MQTT_BROKER_PASSWORD>"));
        final AtomicBoolean connected = new AtomicBoolean();
        source.connected().subscribe(connected::set);
        final AtomicReference<EventUpdateMessage> update = new AtomicReference<>();
        source.eventUpdateMessages().subscribe(update::set);
        source.connect();
        waitUntil(connected::get);
        assertTrue("not connected to the broker", connected.get());

        // A broken payload and a message of another type on the event topic, then a score.
        final MqttClient publisher = new MqttClient(broker.url(), MqttClient.generateClientId(), new MemoryPersistence());
        publisher.connect();
        // A truncated JSON payload, then a well-formed message of type node_list. Neither is
        // retained, so only a subscriber already connected receives them.
        publisher.publish(LocalServer.MQTT_EVENT_TOPIC, "{\"type\":\"event\",".getBytes(StandardCharsets.UTF_8), 1, false);
        publisher.publish(LocalServer.MQTT_EVENT_TOPIC, "{\"type\":\"node_list\",\"nid\":\"n2\"}".getBytes(StandardCharsets.UTF_8), 1, false);
        publisher.disconnect();
        publisher.close();
        // The score comes after both, so its arrival shows the source kept delivering.
        publishScore(905, "3:3");

        // The id is checked as well because a retained score left on the topic by an earlier
        // publish may arrive first on subscribing.
        waitUntil(() -> update.get() != null && update.get().getEventId() == 905);
        assertNotNull("no live-score update from the event source", update.get());
        assertEquals(905, update.get().getEventId());
        assertEquals("3:3", update.get().getData().getEn().getScore().getValue());
        source.disconnect();
    }

    @Test
    public void liveScoreChangesTheCalendarCardAndTheOpenGame() throws Exception {
        final ActivityController<MainActivity> controller = startMain();
        final MainActivity main = controller.get();
        if (!(main.getTopScreen() instanceof CalendarFragment)) {
            // The score settings offered over the calendar on the first start.
            main.onBackPressed();
            idle();
        }
        final RealtimeMessageProvider provider = KhlProvidersFactory.getInstance(main).realtimeMessageProvider();
        final AtomicBoolean connected = new AtomicBoolean();
        provider.connected().subscribe(connected::set);
        waitUntil(connected::get);
        final RecyclerView calendar = main.getTopScreen().getView().findViewById(R.id.content_view);
        // Waits until the calendar's data yields at least one live card; exactly one is then
        // required.
        waitUntil(() -> !liveCards(calendar).isEmpty());
        assertEquals(1, liveCards(calendar).size());

        // The live game's card on the calendar follows the broker's score.
        publishScore(1004, "7:5");
        // liveCards binds fresh holders on every call, so each poll sees the adapter's current
        // data.
        waitUntil(() -> liveCards(calendar).get(0).contains("7:5"));
        assertTrue(liveCards(calendar).toString(), liveCards(calendar).get(0).contains("7:5"));

        // So does the game's page while it is open.
        final Event event = EventHolder.unwrap(KhlClient.getInstance(main).event(1004, null).toBlocking().first());
        navigation.Routers.createNavigator(main).showGame(new GameParameters(event, false));
        deliver(controller);
        final AppGameFragment game = (AppGameFragment) main.getTopScreen();
        waitUntil(() -> game.getGameData() != null);
        publishScore(1004, "8:5");
        // The page's header shows the two sides' goals either side of its colon.
        waitUntil(() -> Collections.indexOfSubList(texts(laidOut(game.getView())), Arrays.asList("8", ":", "5")) >= 0);
        assertTrue(texts(game.getView()).toString(),
                Collections.indexOfSubList(texts(game.getView()), Arrays.asList("8", ":", "5")) >= 0);
        provider.disconnect();
    }

    /** The texts of the calendar's live-game cards, each as the list binds it. */
    private static List<List<String>> liveCards(RecyclerView list) {
        final List<List<String>> cards = new ArrayList<>();
        final RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == LIVE) {
                // A new holder is created and bound for each live position instead of reading
                // attached children, so cards off screen are found too.
                final RecyclerView.ViewHolder holder = adapter.createViewHolder(list, LIVE);
                adapter.bindViewHolder(holder, i);
                cards.add(texts(laidOut(holder.itemView)));
            }
        }
        return cards;
    }

    /** Publishes a live-score update of the event on the broker's event topic. */
    private static void publishScore(long eventId, String score) throws Exception {
        final MqttClient publisher = new MqttClient(broker.url(), MqttClient.generateClientId(), new MemoryPersistence());
        publisher.connect();
        // The payload carries nid n1, the event id, cachedid c42, and the same score with the
        // in_progress state under both ru and en.
        final MqttMessage message = new MqttMessage(("{\"type\":\"event\",\"nid\":\"n1\",\"event_id\":" + eventId + ","
                + "\"cachedid\":\"c42\",\"data\":{"
                + "\"ru\":{\"score\":\"" + score + "\",\"game_state_key\":\"in_progress\"},"
                + "\"en\":{\"score\":\"" + score + "\",\"game_state_key\":\"in_progress\"}}}")
                .getBytes(StandardCharsets.UTF_8));
        message.setQos(1);
        // Retained, so it reaches the app's subscription however the two connections interleave.
        message.setRetained(true);
        publisher.publish(LocalServer.MQTT_EVENT_TOPIC, message);
        publisher.disconnect();
        publisher.close();
    }

    /** Waits up to TIMEOUT_MS, running the main looper's tasks meanwhile. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        final long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
