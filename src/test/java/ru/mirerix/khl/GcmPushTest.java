/*
 * Runs GCMIntentService through Robolectric's ServiceController with the intents GCM broadcasts,
 * so neither the GCM receiver nor GCM itself takes part. deliver creates a service and issues one
 * start command, then polls a condition while idling the app; push launches the app, builds a
 * RECEIVE intent from name and value pairs and returns the notification posted under a given id.
 * Registration is read back through GCMRegistrar, and a notification's tap is followed through the
 * saved intents of its PendingIntent into GameDetailActivity.
 */
package ru.mirerix.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gcm.GCMRegistrar;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ru.mirerix.khl.activities.GameDetailActivity;

/**
 * GCMIntentService registers the device's GCM id on the app server (here the local one) and
 * drops it again; a game push becomes a notification whose tap opens that game's page.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmPushTest extends OldAppTest {
    /** Hands the intent to the service as GCM's receiver does, and waits (up to 10 s) for its effect. */
    private static void deliver(Intent intent, BooleanSupplier done) throws InterruptedException {
        // Each call builds a new service instance for the intent; after create, one start command
        // passes it with flags 0 and start id 1.
        ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, intent).create();
        service.startCommand(0, 1);
        // Up to 100 rounds of a 100 ms sleep and idle, so work the service hands to other threads
        // can finish; on timeout it just returns and the caller's assertion reports it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            OldAppRun.idle();
        }
    }

    /** Starts the app, hands it a push with these extras (name, value, ...) and returns the notification posted under id. */
    private static Notification push(int id, String... extras) throws Exception {
        OldAppRun.launch();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Extras come in pairs, name then value; an odd count makes extras[i + 1] run past the
        // array's end.
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The expected id is the game id for a game push and 0 for a push without one.
        deliver(push, () -> shadowOf(notifications).getNotification(id) != null);
        return shadowOf(notifications).getNotification(id);
    }

    @Test
    public void registrationIsKeptOnTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID is set before registering, so the device id the service reads is
        // known.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");

        Intent registered = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        registered.putExtra("registration_id", "reg-1");
        // GCMRegistrar's flag turns true only after the registration on the server has been
        // recorded.
        deliver(registered, () -> GCMRegistrar.isRegisteredOnServer(app));
        assertTrue(GCMRegistrar.isRegisteredOnServer(app));

        Intent unregistered = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        // A REGISTRATION intent carrying unregistered is how GCM reports an unregister; the
        // service then drops the id and the flag clears.
        unregistered.putExtra("unregistered", "true");
        deliver(unregistered, () -> !GCMRegistrar.isRegisteredOnServer(app));
        assertFalse(GCMRegistrar.isRegisteredOnServer(app));
    }

    @Test
    public void gamePushOpensTheGame() throws Exception {
        Notification notification = push(1004, "title", "Goal!", "text", "Northern Wolves 1:1",
                "tournamentId", "5", "gameId", "1004", "type", "goal");
        assertNotNull(notification);
        assertEquals("Goal!", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Northern Wolves 1:1", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Context app = RuntimeEnvironment.getApplication();
        PendingIntent tap = notification.contentIntent;
        // getSavedIntents gives the intents the PendingIntent was made with; the game's intent is
        // expected last, after any back-stack entries before it.
        Intent[] opened = shadowOf(tap).getSavedIntents();
        Intent game = opened[opened.length - 1];
        assertEquals(GameDetailActivity.class.getName(), OldAppRun.typed(game).resolveActivity(app.getPackageManager()).getClassName());
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, game).setup().get();
        // The title built from the short names of game 1004's teams shows that the page loaded
        // that game.
        assertEquals(detail.getString(R.string.gameVSForGames, "STE", "NOR"), OldAppRun.waitForGameTitle(detail, "STE", "NOR"));
    }

    @Test
    public void pushWithoutGameIdIsStillShown() throws Exception {
        // No gameId extra: the push must still post a notification, under id 0.
        Notification notification = push(0, "title", "News", "text", "The new season starts today",
                "tournamentId", "5", "type", "news");
        assertNotNull(notification);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
    }
}
