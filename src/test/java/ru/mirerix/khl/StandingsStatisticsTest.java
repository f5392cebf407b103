package ru.mirerix.khl;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.mirerix.khl.menu.MenuActivity;

/**
 * The older app's tables on the local server's tournament: the league standings with all four
 * teams and the players' statistics, as the menu opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class StandingsStatisticsTest extends OldAppTest {
    /** The league table lists the tournament's teams. */
    @Test
    public void leagueStandingsListTheTeams() throws Exception {
        // Only the first lookup waits for the tournament's data. Once one team is shown, the other
        // teams are searched in the same window without waiting.
        MenuActivity menu = OldAppRun.openMenu(OldAppRun.launch(), 4, 0);

        assertNotNull(OldAppRun.waitForText(menu, "Northern Wolves"));
        assertNotNull(OldAppRun.findText(menu.getWindow().getDecorView(), "River Bears"));
        assertNotNull(OldAppRun.findText(menu.getWindow().getDecorView(), "Mountain Eagles"));
        assertNotNull(OldAppRun.findText(menu.getWindow().getDecorView(), "Steppe Lynxes"));
    }

    /** The players' statistics list the scorers with their teams. */
    @Test
    public void playerStatisticsListTheScorers() throws Exception {
        MenuActivity menu = OldAppRun.openMenu(OldAppRun.launch(), 5, 0);

        // Once the first scorer is shown, the second is searched at once in the same decor view.
        assertNotNull(OldAppRun.waitForText(menu, "PETROV Ivan"));
        assertNotNull(OldAppRun.findText(menu.getWindow().getDecorView(), "ORLOV Pavel"));
    }
}
