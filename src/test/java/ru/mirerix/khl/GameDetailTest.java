package ru.mirerix.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.mirerix.khl.activities.GameDetailActivity;
import ru.mirerix.khl.fragments.BillingDialogFragment;
import ru.mirerix.khl.menu.MenuActivity;
import ru.mirerix.khl.provider.KHLContract;

/**
 * A game's page in the older app: a tap on a game of the schedule opens GameDetailActivity with
 * the game's score and goals (B4); the paid live stream's purchase ends unpaid, as billing is a
 * stand-in, and no stream is started (B5).
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest extends OldAppTest {
    /** B4: today's game Steppe Lynxes - Northern Wolves (live), titled with the short names, its goals with the scorers. */
    @Test
    public void tapOnScheduledGameOpensItsDetail() throws Exception {
        MenuActivity menu = OldAppRun.openMenu(OldAppRun.launch(), 1, 0);
        assertNotNull(OldAppRun.waitForText(menu, "STEPPE LYNXES"));
        assertTrue(OldAppRun.clickRow(menu.getWindow().getDecorView(), "STEPPE LYNXES", "NORTHERN WOLVES"));
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertNotNull(open);
        assertTrue(open.getData().toString().endsWith("/games/id/1004"));
        assertEquals(GameDetailActivity.class.getName(),
                OldAppRun.typed(open).resolveActivity(menu.getPackageManager()).getClassName());

        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();

        assertEquals(detail.getString(R.string.gameVSForGames, "STE", "NOR"), OldAppRun.waitForGameTitle(detail, "STE", "NOR"));
        // On a phone the page shows its buttons; the game's events open from theirs once loaded.
        View actions = detail.findViewById(R.id.game_info_actions);
        for (int i = 0; i < 100 && !actions.isEnabled(); i++) {
            Thread.sleep(100);
            OldAppRun.idle();
        }
        assertTrue(actions.isEnabled());
        actions.performClick();
        OldAppRun.idle();
        assertNotNull(OldAppRun.waitForText(detail, "ZAITSEV Roman"));
        assertNotNull(OldAppRun.findText(detail.getWindow().getDecorView(), "PETROV Ivan"));
    }

    /** B5: buying the game's stream answers "billing unavailable"; the dialog stays and no player opens. */
    @Test
    public void paidStreamPurchaseEndsUnpaid() throws Exception {
        OldAppRun.launch();
        Intent open = new Intent(Intent.ACTION_VIEW, KHLContract.Games.buildGameDetailUri("1004"));
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();
        OldAppRun.idle();

        BillingDialogFragment.newInstance("1004", "http://video.hockey-app.example/live/1004.m3u8")
                .show(detail.getSupportFragmentManager(), "dialog_video_menu_item");
        OldAppRun.idle();
        DialogFragment billing = (DialogFragment) detail.getSupportFragmentManager()
                .findFragmentByTag("dialog_video_menu_item");
        assertNotNull(billing);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts are not the purchase's
        }
        billing.getDialog().findViewById(R.id.gameBuy).performClick();
        OldAppRun.idle();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertTrue(shadowOf(alert).getMessage().toString().contains("Error purchasing"));
        assertTrue(billing.getDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
