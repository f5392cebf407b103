package ru.vellanix.apps.khl.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.messaging.firebase.MessagingService;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.favteamsselector.FavouriteTeamsSelectorFragment;

/**
 * Push jobs through the app's workers, run by WorkManager as the app configures it once the device
 * is online: the token that Firebase hands to MessagingService.onNewToken reaches the backend's and
 * Konnektu's registration endpoints; favourite teams chosen in the settings are saved at the
 * backend with it; a tapped push with a push_id is reported to the user events address.
 *
 * <p>Firebase's servers can't be had here: FirebaseMessaging.getToken stops at Firebase
 * Installations (no network) and the Instance ID service of Google Play services (not installed).
 * issueToken does what the library does once its servers answer: keeps the token in its store for
 * this app and version, then hands it to the app's messaging service.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends AppJobTest {

    /**
     * The value is arbitrary; the tests only need to find it unchanged at the backend and in
     * Konnektu's query.
     */
    private static final String TOKEN = "fcm-token-7f3a";

    @Test
    public void newTokenReachesTheBackendAndKonnektuThroughTheWorkers() throws Exception {
        signInToDevice();
        startMain();
        // Issued before going online, so the workers find the token already stored when their
        // network constraint is first met.
        issueToken(TOKEN);
        goOnline();

        // TokenRegistrationWork: register_for_push_notifications.json with the device's token.
        waitFor(() -> server.pushTokens().containsValue(TOKEN));
        // KonnektuTokenRegistrationWork: the install interaction keyed by the token. The helper
        // waits up to 10 s for a location while the app is not resumed.
        waitLonger(() -> konnektuInteractions(TOKEN).contains("MOB_APP_INSTALLED"));
    }

    @Test
    public void favouriteTeamsChosenInTheSettingsAreSavedAtTheBackend() throws Exception {
        signInToDevice();
        ActivityController<MainActivity> controller = startMain();
        issueToken(TOKEN);
        goOnline();
        MainActivity main = controller.get();
        // Opens the selector through an intent to MainActivity; deliver hands it to the running
        // activity.
        main.startActivity(MainActivity.createFragmentIntent(main, FragmentType.FAVOURITE_TEAMS_SELECTOR, 0));
        deliver(controller);
        assertEquals(FavouriteTeamsSelectorFragment.class, main.getTopScreen().getClass());
        View view = main.getTopScreen().getView();
        RecyclerView teams = view.findViewById(R.id.content_view);
        // row sees only rows attached to the list, so the screen is laid out again on every check.
        waitFor(() -> row(laidOut(view), teams, "River Bears") != null);

        row(view, teams, "River Bears").performClick();
        idle();
        view.findViewById(R.id.toolbar_ok).performClick();
        // The first slot stays null until the chosen team has been saved.
        waitFor(() -> KhlClient.getInstance(RuntimeEnvironment.getApplication()).data().toBlocking().value()
                .getFavoriteTeamsIds()[0] != null);
        Integer[] saved = KhlClient.getInstance(RuntimeEnvironment.getApplication()).data().toBlocking().value()
                .getFavoriteTeamsIds();
        // Compared by name, since the id is resolved through the team list held by KhlClient.
        assertEquals("River Bears", teamName(saved[0]));
    }

    @Test
    public void aTappedPushIsReportedToTheUserEventsAddress() throws Exception {
        signInToDevice();
        ActivityController<MainActivity> controller = startMain();
        // With a token issued, the start's token registrations ask no Firebase server either.
        issueToken(TOKEN);
        goOnline();
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("type", "goal");
        data.put("id", "1001");
        data.put("push_id", "push-1001-goal");
        data.put("title", "Wolves - Bears");
        data.put("message", "Goal! 1:0");
        // Delivered straight to the service, as Firebase does with a data message.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        // The intent the notification's tap would send; newIntent hands it to the running
        // MainActivity as a tap would.
        Intent tap = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        controller.newIntent(tap);
        deliver(controller);

        // The report is sent asynchronously after the intent is handled, so the test polls for it.
        waitFor(() -> !server.userEvents().isEmpty());
        Map<String, String> event = server.userEvents().get(0);
        assertEquals(event.toString(), "push-1001-goal", event.get("notification_id"));
        assertEquals("android", event.get("platform"));
    }

    /** The interactions Konnektu keeps for the token's contact. */
    private static String konnektuInteractions(String token) {
        // The property must end with a slash, because the path is appended directly. The token
        // goes into the query as is, so it has to be URL-safe, as TOKEN is.
        String url = System.getProperty("khl.konnektu_url") + "interactions?ContactOrigin=MOBILE_APP_TOKEN&ContactID=" + token;
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // The callers' BooleanSupplier can't throw checked exceptions, so a failed read
            // becomes an assertion failure.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for up to twenty seconds. */
    private static void waitLonger(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 50 ms of wall time and advances the looper's clock by 50 ms. Over 400
        // rounds that is about 20 s of each, so delayed main-thread tasks such as a 10 s timeout
        // come due.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String teamName(Integer id) {
        for (ru.vellanix.apps.khl.model.Team team : KhlClient.getInstance(RuntimeEnvironment.getApplication())
                .data().toBlocking().value().getTeams()) {
            // The null check comes first because an unsaved slot is null.
            if (id != null && team.getId() == id) {
                return team.getName();
            }
        }
        return null;
    }

    /** The list row showing the text, or null. */
    private static View row(View screen, RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
