package ru.mirerix.khl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.mirerix.khl.Servers;
import ru.mirerix.khl.io.GamesListQuery;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.provider.KHLProvider;

/**
 * The games schedule (job B3): ServiceHelper fetches a tournament's teams and games from the app
 * server, here a local server, and the month list's query finds each game with both teams.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceHelperGamesTest {
    private static final String TEAMS_JSON = "["
            + team("1", "Red Stars", "11") + "," + team("2", "Blue Lions", "22") + "]";
    // 2014-10-05 17:00 UTC
    private static final int GAME_TIME = 1412528400;
    private static final String GAMES_JSON = "[{\"gameID\":\"501\",\"dateTime\":" + GAME_TIME + ","
            + "\"gameNumber\":\"12\",\"tournamentID\":\"200\",\"homeTeam\":\"1\",\"homeTeamScore\":\"3\","
            + "\"guestTeam\":\"2\",\"guestTeamScore\":\"1\",\"progress\":\"100\"}]";

    private HttpServer server;

    private static String team(String id, String name, String clubId) {
        return "{\"id\":\"" + id + "\",\"nameEn\":\"" + name + "\",\"nameRu\":\"" + name + "\","
                + "\"conference\":\"1\",\"division\":\"1\",\"tournamentID\":\"200\",\"clubId\":\"" + clubId + "\","
                + "\"rank\":\"1\",\"rankLeague\":\"1\",\"rankConference\":\"1\",\"rankDivision\":\"1\",\"w\":\"0\"}";
    }

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().toString();
                byte[] body = (path.startsWith("/teams.php") ? TEAMS_JSON : GAMES_JSON).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.setProperty(Servers.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(Servers.SERVER_PROPERTY);
        server.stop(0);
    }

    @Test
    public void fetchedGamesAppearInTheirMonthWithBothTeams() throws Exception {
        Robolectric.setupContentProvider(KHLProvider.class, KHLContract.CONTENT_AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();

        ServiceHelper.getInstance(context).fetchTeams("200");
        ServiceHelper.getInstance(context).fetchGames("200");

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(GAME_TIME * 1000L);
        String month = String.valueOf(calendar.get(Calendar.MONTH));
        Cursor cursor = null;
        for (int i = 0; i < 100; i++) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = context.getContentResolver().query(KHLContract.Games.buildMonthGamesUri(month, "200"),
                    GamesListQuery.PROJECTION_EN, null, null, "game_datetime ASC,game_home_team ASC");
            if (cursor.getCount() == 1 && cursor.moveToFirst() && cursor.getString(GamesListQuery.GUEST_TEAM_NAME) != null) {
                break;
            }
            Thread.sleep(100);
        }

        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("501", cursor.getString(GamesListQuery.GAME_ID));
        assertEquals("3", cursor.getString(GamesListQuery.HOME_TEAM_SCORE));
        assertEquals("1", cursor.getString(GamesListQuery.GUEST_TEAM_SCORE));
        assertEquals(GAME_TIME, cursor.getInt(GamesListQuery.DATETIME));
        assertEquals("Red Stars", cursor.getString(GamesListQuery.HOME_TEAM_NAME));
        assertEquals("Blue Lions", cursor.getString(GamesListQuery.GUEST_TEAM_NAME));
        assertEquals("11", cursor.getString(GamesListQuery.HOME_TEAM_CLUB_ID));
        assertEquals("22", cursor.getString(GamesListQuery.GUEST_TEAM_CLUB_ID));
        assertEquals(100, cursor.getInt(GamesListQuery.PROGRESS));
        cursor.close();
    }
}
