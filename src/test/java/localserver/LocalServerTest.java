package localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.Signature;

import java.util.Base64;
import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.ApiError;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.utils.TimeUtils;

/**
 * The app's backend client (KhlClient, as the app gets it) against the local server: the common
 * data the app starts from, today's matches of the calendar (one of them live) with a team filter,
 * an app login that refuses a wrong password with the server's error and then shows the
 * signed-in customer in the common data, and the same for the loyalty league's sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

    /** A self-signed certificate standing for the app's signing certificate. */
    private static final String SIGNING_CERTIFICATE = "MIIBgDCCASegAwIBAgIUalIckFp7xIH7fd4uFXX2JMhPMaEwCgYIKoZIzj0EAwIwFTET"
            + "MBEGA1UEAwwKbG9jYWwtdGVzdDAgFw0yNjEyMTIyMjQ0NTNaGA8yMTI2MTExODIyNDQ1M1owFTETMBEGA1UEAwwKbG9jYWwtdGVzdDBZ"
            + "MBMGByqGSM49AgEGCCqGSM49AwEHA0IABC3JlCLhnt6/jkfXxReh6v0CNg2WkA1Qh9VUPJkbatJQT7TnVXh3CBCvKpJ4U1AxQxc5garp"
            + "wu8H/TkXTSJCZMujUzBRMB0GA1UdDgQWBBSwqkza8ZPY9ZQtpHqaA68nPtB6mTAfBgNVHSMEGDAWgBSwqkza8ZPY9ZQtpHqaA68nPtB6"
            + "mTAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0cAMEQCIAuwlDQDyzhwxu9MZ0w6rswHeBCE2w+qJn1FksTMZPGIAiB5/iPm+W/R"
            + "ZijhEM9r4BvBLmyy8J/MFtUYhCkKLoeICA==";

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started before the application, so the client the app builds points at it.
        server = LocalServer.start(0);
        // The server must be running and its properties set before anything builds the client.
        server.setSystemProperties();
    }

    @AfterClass
    public static void stopServer() {
        // Cleared first, so nothing built after this class points at a server that has stopped.
        System.clearProperty(KhlApi.SERVER_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void commonDataCalendarAndLogin() {
        final Application app = RuntimeEnvironment.getApplication();
        // Fetched only after startServer, so the instance is built against the local server.
        final KhlClient api = KhlClient.getInstance(app);

        // data() is a Single, hence value(); the calls below return Observables and are read with
        // first().
        CommonData data = api.data().toBlocking().value();
        assertEquals(5, data.getCurrentTournamentId());
        assertEquals("Regular season", data.findTournamentById(5).getTitle());
        assertEquals("River Bears", data.findTeamById(2).getName());

        final Calendar calendar = Calendar.getInstance();
        final long now = System.currentTimeMillis();
        // The bounds span the current day in the default calendar, so the local server must have
        // its live match on that same day.
        final Event[] today = EventHolder.unwrap(api.events(TimeUtils.getDayStartMs(calendar, now),
                TimeUtils.getEndOfDayMs(calendar, now), null, null, null, 1).toBlocking().first());
        Event live = null;
        // If several matches are in progress, the last one is kept, and the asserts expect it to
        // be in its second period.
        for (Event event : today) {
            if (event.getGameStateKey() == Event.State.IN_PROGRESS) {
                live = event;
            }
        }
        assertNotNull(live);
        assertEquals(2, live.getPeriod());
        assertEquals("1:1", live.getScore());

        // Team filter 1 with no date bounds: every returned match must have that team on one side
        // or the other.
        final Event[] wolves = EventHolder.unwrap(api.events(null, null, new int[] {1}, null, null, 1)
                .toBlocking().first());
        assertEquals(4, wolves.length);
        for (Event event : wolves) {
            assertTrue(event.getTeamA().getId() == 1 || event.getTeamB().getId() == 1);
        }
        // event() wraps the match, so the score is read through getEvent().
        assertEquals("3:1", api.event(1003, null).toBlocking().first().getEvent().getScore());

        // A login carries the device id, which the app has once the agreement is accepted: made from
        // the device's Google account and the app's signing certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(Base64.getDecoder().decode(SIGNING_CERTIFICATE))};
        shadowOf(AccountManager.get(app)).addAccount(new Account("fan@example.org", "com.google"));
        // This must come after the signature and the account are in place, since the device id is
        // made from them.
        KhlProvidersFactory.getInstance(app).agreementProvider().acceptAgreement();
        try {
            // fail() inside the try still escapes, because an AssertionError is not an ApiError.
            api.fetchPair("fan@example.org", "wrong").toBlocking().first();
            fail();
        } catch (ApiError e) {
            assertEquals(401, e.getCode());
            assertEquals("Wrong e-mail or password", e.getMessage());
        }
        assertTrue(api.fetchPair("fan@example.org", "puck2024").toBlocking().first().isSignedIn());
        // Fetched again, because the CommonData read above predates the sign-in.
        data = api.data().toBlocking().value();
        assertEquals("Anna", data.getCustomer().getName());

        try {
            // A sign-in may complete without emitting, hence firstOrDefault(null) rather than
            // first().
            api.mastercardAuth("fan@example.org", "wrong").toBlocking().firstOrDefault(null);
            fail();
        } catch (ApiError e) {
            assertEquals(401, e.getCode());
        }
        api.mastercardAuth("fan@example.org", "puck2024").toBlocking().firstOrDefault(null);
        // Success is checked through the client's state, since the call itself need not emit
        // anything.
        assertTrue(api.hasMastercardAuth());
        assertEquals("Anna Ivanova", api.me().toBlocking().first().getFullName());
    }
}
