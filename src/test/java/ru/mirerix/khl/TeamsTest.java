package ru.mirerix.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.mirerix.khl.activities.PlayerDetailActivity;
import ru.mirerix.khl.activities.TeamDetailActivity;
import ru.mirerix.khl.menu.MenuActivity;
import ru.mirerix.khl.provider.KHLContract;

/**
 * A team in the older app, opened from the menu's team list on the local server's data: its page
 * with the roster, made the favourite team; a player's card from the roster; the team's
 * push alerts chosen in the reminder dialog, taken by the server and kept in the team's row.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamsTest extends OldAppTest {
    /**
     * All three tests reach the team through this path, so a change in the team list or its row
     * URI breaks all of them.
     */
    private static TeamDetailActivity openMountainEagles() throws Exception {
        MenuActivity menu = OldAppRun.openMenu(OldAppRun.launch(), 3, 0);
        assertNotNull(OldAppRun.waitForText(menu, "Mountain Eagles"));
        assertTrue(OldAppRun.clickRow(menu.getWindow().getDecorView(), "Mountain Eagles"));
        Intent open = shadowOf(menu).getNextStartedActivity();
        // The row carries team id 3, while the favourite check expects club 103; team ids and club
        // ids are different numbers.
        assertEquals(KHLContract.Teams.buildTeamsUri("3"), open.getData());
        return Robolectric.buildActivity(TeamDetailActivity.class, open).setup().get();
    }

    /** The team's page shows its roster; the star makes it the favourite team (club 103). */
    @Test
    public void teamPageShowsRosterAndBecomesFavourite() throws Exception {
        TeamDetailActivity team = openMountainEagles();

        assertNotNull(OldAppRun.waitForText(team, "Seitkali Arman"));
        assertNotNull(OldAppRun.findText(team.getWindow().getDecorView(), "Novak Jan"));

        shadowOf(team).clickMenuItem(R.id.button_my_team);
        assertEquals("103", KHLApplication.getInstance().getMyTeam());
    }

    /** A tap on a roster's player opens the player's card. */
    @Test
    public void rosterPlayerOpensHisCard() throws Exception {
        TeamDetailActivity team = openMountainEagles();
        assertNotNull(OldAppRun.waitForText(team, "Novak Jan"));
        assertTrue(OldAppRun.clickRow(team.getWindow().getDecorView(), "Novak Jan"));
        Intent open = shadowOf(team).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(),
                OldAppRun.typed(open).resolveActivity(team.getPackageManager()).getClassName());

        PlayerDetailActivity player = Robolectric.buildActivity(PlayerDetailActivity.class, open).setup().get();

        assertNotNull(OldAppRun.waitForText(player, "NOVAK"));
        assertNotNull(OldAppRun.findText(player.getWindow().getDecorView(), "186"));
    }

    /** Goal alerts on for the team: the server takes them and the team's row keeps them. */
    @Test
    public void goalAlertsAreRegisteredAndKept() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        TeamDetailActivity team = openMountainEagles();
        OldAppRun.idle();

        shadowOf(team).clickMenuItem(R.id.button_reminer);
        OldAppRun.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Item 1 is the goal alert. The poll below expects team_notifGoal to become 1 while
        // team_notifGame stays 0.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        int goal = 0;
        // Polls for up to about ten seconds until the row's goal flag is set. An absent row leaves
        // goal at 0 and the loop keeps going.
        for (int i = 0; i < 100 && goal == 0; i++) {
            Thread.sleep(100);
            OldAppRun.idle();
            // buildTeamUri takes an int, while the menu's intent was compared against
            // buildTeamsUri("3").
            Cursor row = team.getContentResolver().query(KHLContract.Teams.buildTeamUri(3),
                    new String[] { "team_notifGoal", "team_notifGame" }, null, null, null);
            if (row.moveToFirst()) {
                goal = row.getInt(0);
                // Checked on every poll: the game flag must never turn on along the way, not just
                // at the end.
                assertEquals(0, row.getInt(1));
            }
            row.close();
        }
        assertEquals(1, goal);
    }
}
