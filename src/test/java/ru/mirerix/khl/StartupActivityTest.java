/*
 * The test drives the first launch on Robolectric. It registers the provider and builds
 * StartupActivity, then pumps the main looper until that activity records a start. It then builds
 * MenuActivity from that same intent and looks up its two fragments. Each wait pairs a real sleep
 * with draining the main looper. The sleep gives time to work that does not run on the main
 * looper, and the drain runs whatever that work posted back.
 */
package ru.mirerix.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.mirerix.khl.menu.KHLMenuFragment;
import ru.mirerix.khl.menu.MenuActivity;
import ru.mirerix.khl.menu.content.GameContentFragment;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.provider.KHLProvider;

/**
 * On the first start StartupActivity fetches the tournaments from the app server (here the
 * local one, whose current tournament is 5), activates the current one and opens MenuActivity, which shows its sliding menu and
 * the schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest extends OldAppTest {
    @Test
    public void firstStartSyncsTournamentsAndOpensTheMenu() throws Exception {
        // Without this registration the content resolver has no provider for the authority. The
        // startup sync would then have nowhere to store or read the tournaments.
        Robolectric.setupContentProvider(KHLProvider.class, KHLContract.CONTENT_AUTHORITY);

        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();

        Intent next = null;
        // The loop runs at most 100 rounds of 100 ms, about ten seconds, and stops at the first
        // recorded start. If nothing starts, next stays null and the assertion below fails.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(startup).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(startup.isFinishing());
        assertEquals("5", KHLApplication.getInstance().getTournamentId());

        // The menu is built from the exact intent StartupActivity sent, so it gets whatever extras
        // the startup step put in.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        // This drain lets pending fragment transactions commit before the lookups by container id.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment menuFragment = menu.getSupportFragmentManager().findFragmentById(R.id.menu_content_view);
        assertTrue(menuFragment instanceof KHLMenuFragment);
        assertNotNull(menuFragment.getView().findViewById(R.id.r_l_schedule));
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof GameContentFragment);
    }
}
