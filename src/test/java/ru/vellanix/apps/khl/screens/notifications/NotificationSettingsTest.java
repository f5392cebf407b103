package ru.vellanix.apps.khl.screens.notifications;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.calendar2.CalendarFragment;

/**
 * The calendar as the user sees it after the start (its tabs, filter and cards on screen), and the
 * notification settings opened from the settings list.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest extends AppJobTest {

    @Test
    public void calendarShowsItsCards() throws Exception {
        MainActivity main = startMain().get();
        // The first start offers the score settings over the calendar.
        if (!(main.getTopScreen() instanceof CalendarFragment)) {
            main.onBackPressed();
            idle();
        }
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof CalendarFragment);
        View calendar = main.getTopScreen().getView();
        RecyclerView list = calendar.findViewById(R.id.content_view);
        // The list fills only after the calendar's data arrives, so the test polls until a card
        // with a known club is on screen instead of reading the list at once.
        waitFor(() -> laidOut(calendar) != null && list.getChildCount() > 0 && texts(list).contains("Steppe Lynxes"));
        // The list has the screen below the toolbar and the tabs, which carry their words.
        assertTrue(list.getHeight() > calendar.getHeight() / 2);
        List<String> shown = texts(calendar);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                main.getString(R.string.calendar_filter), main.getString(R.string.calendar_tab_past))));
        // The list's parent starts at or below the toolbar's bottom, so no card sits under the
        // toolbar.
        assertTrue(calendar.findViewById(R.id.toolbar_layout).getBottom() <= ((View) list.getParent()).getTop());
    }

    @Test
    public void notificationsOpenFromSettings() throws Exception {
        signInToDevice();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        main.startActivity(MainActivity.createFragmentIntent(main, FragmentType.SETTINGS, 2));
        deliver(controller);
        View settings = laidOut(main.getTopScreen().getView());
        View row = rowOf(findShown(settings, main.getString(R.string.settings_list_notification)));
        row.performClick();
        // handOver rather than a plain delivery: the click may also record the system's permission
        // request, which must not reach MainActivity.
        handOver(controller);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof NotificationsFragment);

        View screen = main.getTopScreen().getView();
        RecyclerView list = screen.findViewById(R.id.content_view);
        View ok = screen.findViewById(R.id.toolbar_ok);
        // Signed out with no favourite team the list is shown dimmed and saving is off (the
        // presenter's showNotAuthorized); the types, the switch and the buttons carry their words.
        waitFor(() -> laidOut(screen) != null && list.getChildCount() > 1);
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                main.getString(R.string.notification_game_goal), main.getString(R.string.label_all_notifications))));
        // A height above zero shows the button was measured into the toolbar, not only given its
        // text.
        assertTrue(((TextView) ok).getText().length() > 0 && ok.getHeight() > 0);
    }

    /** Delivers MainActivity's own starts; the system's permission request is left alone. */
    private static void handOver(ActivityController<MainActivity> controller) {
        idle();
        // Drains every recorded start; intents with no component or for another class are taken
        // off the queue and dropped.
        for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                controller.newIntent(next);
                idle();
            }
        }
    }


}
