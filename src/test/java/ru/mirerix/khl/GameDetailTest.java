package ru.mirerix.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ru.mirerix.khl.activities.GameDetailActivity;
import ru.mirerix.khl.menu.MenuActivity;
import ru.mirerix.khl.provider.KHLContract;

/**
 * A game's page in the older app: a tap on a game of the schedule opens GameDetailActivity with
 * the game's score and goals; its Video tab lists the game's clips, and for the live game offers
 * the paid stream, whose purchase ends unpaid, as billing is a stand-in, and no stream is started.
 * The page's tabs (its pager, with the actions and the Video tab) are its tablet path; a phone shows buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w600dp-h960dp")
public class GameDetailTest extends OldAppTest {
    /** Today's game Steppe Lynxes - Northern Wolves (live), titled with the short names, its goals with the scorers and save rates. */
    @Test
    public void tapOnScheduledGameOpensItsDetail() throws Exception {
        // Content type 1 is the schedule. Waiting for a team name makes sure the list is filled
        // before its rows are searched.
        MenuActivity menu = OldAppRun.openMenu(OldAppRun.launch(), 1, 0);
        assertNotNull(OldAppRun.waitForText(menu, "STEPPE LYNXES"));
        // Both names must be in the same row, so a row with only one of the teams is not tapped.
        assertTrue(OldAppRun.clickRow(menu.getWindow().getDecorView(), "STEPPE LYNXES", "NORTHERN WOLVES"));
        // The tap is only recorded, so the page is built below from the same intent.
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertNotNull(open);
        assertTrue(open.getData().toString().endsWith("/games/id/1004"));
        // The started intent carries only the game's URI. typed adds the provider's MIME type so
        // it resolves the way the system would resolve it.
        assertEquals(GameDetailActivity.class.getName(),
                OldAppRun.typed(open).resolveActivity(menu.getPackageManager()).getClassName());

        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();

        // The title uses the teams' short names, not the full ones shown in the schedule.
        assertEquals(detail.getString(R.string.gameVSForGames, "STE", "NOR"), OldAppRun.waitForGameTitle(detail, "STE", "NOR"));
        assertNotNull(OldAppRun.waitForText(detail, "ZAITSEV Roman"));
        assertNotNull(OldAppRun.findText(detail.getWindow().getDecorView(), "PETROV Ivan"));
        // The save rates from the shots on goal (18 and 14, one goal each).
        assertNotNull(OldAppRun.waitForText(detail, "92%"));
        // 13 of 14 saved is 92.9% and is shown as 92%, so the rate is cut, not rounded. 17 of 18
        // is 94.4%, shown as 94%.
        assertNotNull(OldAppRun.findText(detail.getWindow().getDecorView(), "94%"));
    }

    /** The page's Video tab (the pager's third page) lists the finished game's clips, not another game's. */
    @Test
    public void videoTabListsTheGamesHighlights() throws Exception {
        OldAppRun.launch();
        View video = openVideoTab("1001");
        // The clips arrive asynchronously. Wait until the provider holds some for game 1001 before
        // nudging the list.
        for (int i = 0; i < 100 && OldAppRun.count(KHLContract.Highlights.buildHighlightsGameUri("1001")) == 0; i++) {
            OldAppRun.idle();
            Thread.sleep(100);
        }
        // As in HighlightsTest: Robolectric, unlike Android, passes no change of highlights/ on to the list's highlights/game/1001.
        RuntimeEnvironment.getApplication().getContentResolver()
                .notifyChange(KHLContract.Highlights.buildHighlightsGameUri("1001"), null);
        for (int i = 0; i < 100 && OldAppRun.findText(video, "Wolves - Bears. Highlights") == null; i++) {
            OldAppRun.idle();
            Thread.sleep(100);
        }
        assertNotNull(OldAppRun.findText(video, "Wolves - Bears. Highlights"));
        // A clip of another game must not appear, so this checks the list is filtered by game.
        assertNull(OldAppRun.findText(video, "Eagles - Lynxes"));
    }

    /** The live game's Video tab offers its stream; buying it answers "billing unavailable", the dialog stays and no player opens. */
    @Test
    public void liveStreamOfTheVideoTabEndsUnpaid() throws Exception {
        OldAppRun.launch();
        View video = openVideoTab("1004");
        View play = video.findViewById(R.id.highlights_live_play);
        // The live block shows only once the game's state is loaded. isShown also needs every
        // ancestor to be visible.
        for (int i = 0; i < 100 && !(play.isShown() && video.findViewById(R.id.highlights_live_container).isShown()); i++) {
            OldAppRun.idle();
            Thread.sleep(100);
        }
        assertTrue(play.isShown());
        // Each call pops one recorded start, so this loop empties the queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts are not the purchase's
        }
        assertTrue(play.performClick());
        OldAppRun.idle();
        Dialog billing = ShadowDialog.getLatestDialog();
        assertNotNull(billing);
        View buy = billing.findViewById(R.id.gameBuy);
        assertTrue(buy.isShown());
        buy.performClick();
        OldAppRun.idle();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertTrue(shadowOf(alert).getMessage().toString().contains("Error purchasing"));
        assertTrue(billing.isShowing());
        // An unpaid purchase must start nothing, so no player activity may follow.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens the game's page as the games widget does and swipes its pager to the Video tab; returns the tab's view. */
    private static View openVideoTab(String gameId) {
        // The same URI form the widget uses. It has no MIME type, which building the activity
        // directly does not need.
        Intent open = new Intent(Intent.ACTION_VIEW, KHLContract.Games.buildGameDetailUri(gameId));
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();
        OldAppRun.idle();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // Page 2 (zero-based) must be the Video tab. Checking its title catches a change in the
        // tab order.
        assertEquals(detail.getString(R.string.gameVideos), pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(2);
        OldAppRun.idle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". The pages
        // live in the child manager of the fragment in frame_content.
        Fragment page = ((Fragment) detail.getSupportFragmentManager().findFragmentById(R.id.frame_content))
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        assertNotNull(page);
        return page.getView();
    }
}
