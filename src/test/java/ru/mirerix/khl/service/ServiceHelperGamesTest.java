/*
 * Teams and games are requested for tournament 5. The test then polls the month URI of the day two
 * days back until game 1001 shows up with a guest team name. Next it checks that row's score,
 * start hour, team names, club ids and progress. The polling is there because the test does not
 * assume the rows are stored when the fetch calls return.
 */
package ru.mirerix.khl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.mirerix.khl.OldAppTest;
import ru.mirerix.khl.io.GamesListQuery;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.provider.KHLProvider;

/**
 * The games schedule: ServiceHelper fetches a tournament's teams and games from the app
 * server, here the local one, and the month list's query finds each game with both teams: the
 * game of two days ago, Northern Wolves - River Bears, ended 2:1.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceHelperGamesTest extends OldAppTest {
    @Test
    public void fetchedGamesAppearInTheirMonthWithBothTeams() throws Exception {
        Robolectric.setupContentProvider(KHLProvider.class, KHLContract.CONTENT_AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();

        ServiceHelper.getInstance(context).fetchTeams("5");
        ServiceHelper.getInstance(context).fetchGames("5");

        // Calendar does the date arithmetic, so on the 1st of a month two days back lands in the
        // previous month. Calendar.MONTH is zero-based: a date in March gives "2".
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        String month = String.valueOf(calendar.get(Calendar.MONTH));
        Cursor cursor = null;
        boolean found = false;
        // Each round closes the previous cursor and runs the query again, so rows stored since the
        // last round are seen. The loop allows at most 100 rounds of 100 ms.
        for (int i = 0; i < 100 && !found; i++) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = context.getContentResolver().query(KHLContract.Games.buildMonthGamesUri(month, "5"),
                    GamesListQuery.PROJECTION_EN, null, null, "game_datetime ASC,game_home_team ASC");
            while (!found && cursor.moveToNext()) {
                // A match needs the game id and a non-null guest team name. A game row whose team
                // data is not there yet does not count.
                found = "1001".equals(cursor.getString(GamesListQuery.GAME_ID))
                        && cursor.getString(GamesListQuery.GUEST_TEAM_NAME) != null;
            }
            if (!found) {
                Thread.sleep(100);
            }
        }

        // The inner loop stops as soon as found turns true, so the cursor is still on the matching
        // row and the getters below read that row.
        assertTrue(found);
        assertEquals("2", cursor.getString(GamesListQuery.HOME_TEAM_SCORE));
        assertEquals("1", cursor.getString(GamesListQuery.GUEST_TEAM_SCORE));
        // DATETIME holds seconds. Multiplying by 1000L keeps the product in long, since for
        // example 1,700,000,000 × 1000 would overflow int. The hour is read in the JVM's default
        // time zone.
        calendar.setTimeInMillis(cursor.getInt(GamesListQuery.DATETIME) * 1000L);
        assertEquals(19, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals("Northern Wolves", cursor.getString(GamesListQuery.HOME_TEAM_NAME));
        assertEquals("River Bears", cursor.getString(GamesListQuery.GUEST_TEAM_NAME));
        assertEquals("101", cursor.getString(GamesListQuery.HOME_TEAM_CLUB_ID));
        assertEquals("102", cursor.getString(GamesListQuery.GUEST_TEAM_CLUB_ID));
        // Progress 100 is what the stored row holds for this game, which has ended.
        assertEquals(100, cursor.getInt(GamesListQuery.PROGRESS));
        cursor.close();
    }
}
