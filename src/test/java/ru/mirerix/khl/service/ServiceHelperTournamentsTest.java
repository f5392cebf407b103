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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.mirerix.khl.Servers;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.provider.KHLProvider;

/**
 * The first-start sync (job B1): ServiceHelper fetches the tournaments from the app server, here
 * a local server, and KHLProvider holds them for StartupActivity's loader (same projection and
 * order).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceHelperTournamentsTest {
    private static final String TOURNAMENTS_JSON = "["
            + "{\"tournamentID\":\"100\",\"eventNameEn\":\"Season 2013\",\"eventNameRu\":\"Сезон 2013\","
            + "\"startDate\":1377993600,\"endDate\":1393632000,\"season\":\"2013\",\"playoff\":0,\"current\":0,"
            + "\"logoEn\":\"en100.png\",\"logoRu\":\"ru100.png\"},"
            + "{\"tournamentID\":\"200\",\"eventNameEn\":\"Season 2014\",\"eventNameRu\":\"Сезон 2014\","
            + "\"startDate\":1409529600,\"endDate\":1425168000,\"season\":\"2014\",\"playoff\":0,\"current\":1,"
            + "\"logoEn\":\"en200.png\",\"logoRu\":\"ru200.png\"}]";

    private static final String[] PROJECTION = { "tournament_id", "tournament_playoff",
            "tournament_current", "tournament_start", "tournament_end", "tournament_logo_en",
            "tournament_logo_ru" };

    private HttpServer server;
    private String requestedPath;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requestedPath = exchange.getRequestURI().toString();
                byte[] body = TOURNAMENTS_JSON.getBytes("UTF-8");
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
    public void fetchTournamentsStoresThemForTheStartupLoader() throws Exception {
        Robolectric.setupContentProvider(KHLProvider.class, KHLContract.CONTENT_AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();

        ServiceHelper.getInstance(context).fetchTournaments();

        Cursor cursor = null;
        for (int i = 0; i < 100; i++) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = context.getContentResolver().query(KHLContract.Tournaments.CONTENT_URI,
                    PROJECTION, null, null,
                    "tournament_season DESC,tournament_sort ASC");
            if (cursor.getCount() == 2) {
                break;
            }
            Thread.sleep(100);
        }

        assertEquals("/tournaments.php", requestedPath);
        assertEquals(2, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("200", cursor.getString(0));
        assertEquals(1, cursor.getInt(2));
        assertEquals(1409529600, cursor.getInt(3));
        assertEquals("ru200.png", cursor.getString(6));
        cursor.close();
    }
}
