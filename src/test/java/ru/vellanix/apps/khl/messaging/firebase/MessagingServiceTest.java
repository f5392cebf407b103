/*
 * Runs the Firebase messaging service under Robolectric, feeds it data-only RemoteMessages and
 * reads back what it posted through the shadow NotificationManager. One test expects a linked
 * marketing push to give exactly one notification, whose tap opens TrampolineActivity with a VIEW
 * intent for the link inside. The other expects a game push with no game id to post nothing and
 * throw nothing. Each test builds its own service, and Firebase app instances are cleared after
 * each test.
 */
package ru.vellanix.apps.khl.messaging.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.screens.trampoline.TrampolineActivity;

/**
 * A marketing push (origin YMKT) with a link to an outside page is shown as a notification whose
 * tap goes through TrampolineActivity, which then opens the link.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    @After
    public void clearProcessState() {
        // Clears the FirebaseApp instances held in static state, so the next test does not start
        // with one left by this test.
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void pushMessagePostsNotificationThatOpensTrampoline() {
        // create() runs onCreate, so the service has its context and system services before a
        // message arrives.
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("origin", "YMKT");
        data.put("title", "Playoffs");
        data.put("body", "Tickets are on sale");
        data.put("deeplinkTarget", "https://tickets.example.org/playoffs");
        // Only a data payload is set, with no notification block, so any notification seen must
        // come from the service's own onMessageReceived handling.
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build();

        service.onMessageReceived(message);

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, so a duplicate post would also fail here.
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Playoffs", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Tickets are on sale", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The shadow exposes the Intent wrapped by the contentIntent PendingIntent, so its target
        // and extras can be read without firing it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TrampolineActivity.class.getName(), tap.getComponent().getClassName());
        // The link travels as a nested Intent under EXTRA_INTENT, not as the tap intent's own
        // data.
        Intent target = tap.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals("https://tickets.example.org/playoffs", target.getDataString());
    }

    @Test
    public void gamePushWithoutGameIdIsDroppedWithoutCrash() {
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("type", "goal");
        data.put("title", "Wolves - Bears");
        data.put("message", "Goal! 1:0");
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build();

        // Any exception thrown here fails the test, so reaching the next line is the no-crash
        // check.
        service.onMessageReceived(message);

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
