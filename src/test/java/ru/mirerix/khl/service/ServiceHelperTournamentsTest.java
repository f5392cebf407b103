/*
 * The test asks ServiceHelper for the tournament sync. It then polls the Tournaments URI, with the
 * startup loader's columns and order, until exactly one row is there. It then checks that row's
 * id, play-off and current flags, its start and end, and the Russian logo path.
 */
package ru.mirerix.khl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.mirerix.khl.OldAppTest;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.provider.KHLProvider;

/**
 * The first-start sync: ServiceHelper fetches the tournaments from the app server, here
 * the local one (one current tournament, 5, without a play-off), and KHLProvider holds them for StartupActivity's loader (same projection and
 * order).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceHelperTournamentsTest extends OldAppTest {
    /**
     * The assertions read columns by index, so this order is binding: 0 id, 1 play-off, 2 current,
     * 3 start, 4 end, 5 English logo, 6 Russian logo.
     */
    private static final String[] PROJECTION = { "tournament_id", "tournament_playoff",
            "tournament_current", "tournament_start", "tournament_end", "tournament_logo_en",
            "tournament_logo_ru" };

    @Test
    public void fetchTournamentsStoresThemForTheStartupLoader() throws Exception {
        Robolectric.setupContentProvider(KHLProvider.class, KHLContract.CONTENT_AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();

        ServiceHelper.getInstance(context).fetchTournaments();

        Cursor cursor = null;
        // Only exactly one row ends the wait early. If that never happens, the last cursor stays
        // open after 100 rounds and the count assertion fails on it.
        for (int i = 0; i < 100; i++) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = context.getContentResolver().query(KHLContract.Tournaments.CONTENT_URI,
                    PROJECTION, null, null,
                    "tournament_season DESC,tournament_sort ASC");
            // Zero rows means the sync has not stored anything yet. The query is run again after a
            // 100 ms pause.
            if (cursor.getCount() == 1) {
                break;
            }
            Thread.sleep(100);
        }

        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("5", cursor.getString(0));
        assertEquals(0, cursor.getInt(1));
        assertEquals(1, cursor.getInt(2));
        // Start and end are compared as stored integers: the start must be positive and earlier
        // than the end.
        assertTrue(cursor.getInt(3) > 0 && cursor.getInt(3) < cursor.getInt(4));
        // Only the end of the logo value is pinned. The part before the path is not checked.
        assertTrue(cursor.getString(6).endsWith("/images/tournaments/5_ru.png"));
        cursor.close();
    }
}
