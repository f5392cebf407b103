package ru.mirerix.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.mirerix.khl.menu.MenuActivity;
import ru.mirerix.khl.menu.content.StandingsContentFragment;
import ru.mirerix.khl.menu.content.TeamsContentFragment;

/**
 * The menu screen of the older app on the local server's tournament: the schedule of the current
 * month, the sliding menu's choices, the season picker and the rate-app prompt
 * after many launches.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScheduleTest extends OldAppTest {
    /** The schedule opens on the current month and lists today's game Steppe Lynxes - Northern Wolves. */
    @Test
    public void scheduleShowsTodaysGame() throws Exception {
        // Content type 1 is the schedule and filter 0 is the default.
        MenuActivity menu = OldAppRun.openMenu(OldAppRun.launch(), 1, 0);

        // The second team is in the same loaded list, so it needs no second wait.
        assertNotNull(OldAppRun.waitForText(menu, "STEPPE LYNXES"));
        assertNotNull(OldAppRun.findText(menu.getWindow().getDecorView(), "NORTHERN WOLVES"));
    }

    /** The menu's standings entry shows the league table, its teams entry the team list. */
    @Test
    public void menuEntriesSwitchTheContent() throws Exception {
        MenuActivity menu = OldAppRun.openMenu(OldAppRun.launch(), 1, 0);
        Fragment menuFragment = menu.getSupportFragmentManager().findFragmentById(R.id.menu_content_view);

        // The entries are clicked on the menu fragment's view directly, so the sliding menu need
        // not be opened.
        menuFragment.getView().findViewById(R.id.r_l_league).performClick();
        OldAppRun.idle();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof StandingsContentFragment);

        menuFragment.getView().findViewById(R.id.r_l_teams).performClick();
        OldAppRun.idle();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof TeamsContentFragment);
        // The team list fills asynchronously, hence the wait.
        assertNotNull(OldAppRun.waitForText(menu, "Mountain Eagles"));
    }

    /** After 15 launches over more than three days the menu screen asks for a rating; "rate" opens the store page. */
    @Test
    public void rateDialogAfterManyLaunches() throws Exception {
        Intent menuIntent = OldAppRun.launch();
        KHLApplication app = (KHLApplication) RuntimeEnvironment.getApplication();
        // Both values must be set before the menu opens, since the prompt is checked then. 15
        // launches and a first launch 4 days ago pass the threshold of more than three days.
        KHLApplication.setLaunches(app, 15);
        KHLApplication.setFirstLaunch(app, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4));

        OldAppRun.openMenu(menuIntent, 1, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        String appName = app.getString(R.string.app_name);
        TextView subtitle = OldAppRun.findText(dialog.getWindow().getDecorView(), app.getString(R.string.rate_subtitle, appName));
        assertNotNull(subtitle);
        // The rate button is the subtitle's next sibling (index 1). A change in the dialog layout
        // breaks this lookup.
        Button rate = (Button) ((ViewGroup) subtitle.getParent()).getChildAt(1);
        assertEquals(app.getString(R.string.rate_title, appName), rate.getText().toString());
        rate.performClick();

        Intent store = shadowOf(app).getNextStartedActivity();
        // Earlier starts without a data URI are skipped until the store intent is reached.
        while (store != null && store.getData() == null) {
            store = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // Once the user has rated, the prompt is switched off.
        assertFalse(KHLApplication.isRating(app));
    }

    /** The season picker lists the season's tournaments; choosing one activates it and reopens the menu screen. */
    @Test
    public void seasonPickerActivatesTheChosenTournament() throws Exception {
        MenuActivity menu = OldAppRun.openMenu(OldAppRun.launch(), 1, 0);
        Fragment menuFragment = menu.getSupportFragmentManager().findFragmentById(R.id.menu_content_view);
        // Clearing the tournament means the later check for "5" can only pass if the choice set
        // it.
        KHLApplication.getInstance().setTournamentId("-1");

        menuFragment.getView().findViewById(R.id.event_selector).performClick();
        OldAppRun.idle();
        Fragment events = menu.getSupportFragmentManager().findFragmentByTag("events");
        assertNotNull(events);
        // The tournaments are fetched from the server. Poll for up to 10 s.
        for (int i = 0; i < 100 && OldAppRun.findText(events.getView(), "Regular season") == null; i++) {
            Thread.sleep(100);
            OldAppRun.idle();
        }
        assertNotNull(OldAppRun.findText(events.getView(), "2025/2026"));
        assertTrue(OldAppRun.clickRow(events.getView(), "Regular season"));

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", KHLApplication.getInstance().getTournamentId());
        // Choosing a tournament marks a first start again, so the reopened menu screen fetches
        // that tournament's data.
        assertTrue(KHLApplication.getInstance().isFirstStartup());
    }
}
