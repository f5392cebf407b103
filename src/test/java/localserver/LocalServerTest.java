package localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.ApiError;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.utils.TimeUtils;

import rx.Observable;
import rx.Single;

/**
 * The app's backend client against the local server: the common data the app starts from, today's
 * matches of the calendar (one of them live) with a team filter, and an app login that refuses a
 * wrong password and then shows the signed-in customer in the common data.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0);
        System.setProperty(KhlApi.SERVER_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(KhlApi.SERVER_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void commonDataCalendarAndLogin() {
        final KhlApi api = new KhlApi(RuntimeEnvironment.getApplication(), new OkHttpClient(), () -> "device-1",
                Observable.just(new Locale("en")), Observable.just(5),
                () -> Single.error(new IllegalStateException("no token"))) { };

        CommonData data = api.loadCommonDataAsync().toBlocking().value();
        assertEquals(5, data.getCurrentTournamentId());
        assertEquals("Regular season", data.findTournamentById(5).getTitle());
        assertEquals("River Bears", data.findTeamById(2).getName());

        final Calendar calendar = Calendar.getInstance();
        final long now = System.currentTimeMillis();
        final Event[] today = EventHolder.unwrap(api.getEventHolders(TimeUtils.getDayStartMs(calendar, now),
                TimeUtils.getEndOfDayMs(calendar, now), null, null, null, 1, null).toBlocking().first());
        Event live = null;
        for (Event event : today) {
            if (event.getGameStateKey() == Event.State.IN_PROGRESS) {
                live = event;
            }
        }
        assertNotNull(live);
        assertEquals(2, live.getPeriod());
        assertEquals("1:1", live.getScore());

        final Event[] wolves = EventHolder.unwrap(api.getEventHolders(null, null, new int[] {1}, null, null, 1, null)
                .toBlocking().first());
        assertEquals(4, wolves.length);
        for (Event event : wolves) {
            assertTrue(event.getTeamA().getId() == 1 || event.getTeamB().getId() == 1);
        }
        assertEquals("3:1", api.fetchEvent(1003, null).toBlocking().first().getEvent().getScore());

        try {
            api.fetchPair("fan@example.org", "wrong").toBlocking().first();
            fail();
        } catch (ApiError e) {
            assertEquals(401, e.getCode());
        }
        assertTrue(api.fetchPair("fan@example.org", "puck2024").toBlocking().first().isSignedIn());
        data = api.loadCommonDataAsync().toBlocking().value();
        assertEquals("Anna", data.getCustomer().getName());
    }
}
