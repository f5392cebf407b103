package ru.mirerix.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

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
import org.robolectric.annotation.Config;

import ru.mirerix.khl.menu.KHLMenuFragment;
import ru.mirerix.khl.menu.MenuActivity;
import ru.mirerix.khl.menu.content.GameContentFragment;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.provider.KHLProvider;

/**
 * Job B1: on the first start StartupActivity fetches the tournaments from the app server (here a
 * local one), activates the current one and opens MenuActivity, which shows its sliding menu and
 * the schedule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KHLApplication.class)
public class StartupActivityTest {
    private static final String TOURNAMENTS_JSON = "["
            + "{\"tournamentID\":\"100\",\"eventNameEn\":\"Season 2013\",\"eventNameRu\":\"Сезон 2013\","
            + "\"startDate\":1377993600,\"endDate\":1393632000,\"season\":\"2013\",\"playoff\":0,\"current\":0,"
            + "\"logoEn\":\"en100.png\",\"logoRu\":\"ru100.png\"},"
            + "{\"tournamentID\":\"200\",\"eventNameEn\":\"Season 2014\",\"eventNameRu\":\"Сезон 2014\","
            + "\"startDate\":1409529600,\"endDate\":1425168000,\"season\":\"2014\",\"playoff\":0,\"current\":1,"
            + "\"logoEn\":\"en200.png\",\"logoRu\":\"ru200.png\"}]";

    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body = (path.equals("/tournaments.php") ? TOURNAMENTS_JSON : "[]").getBytes("UTF-8");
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
    public void firstStartSyncsTournamentsAndOpensTheMenu() throws Exception {
        Robolectric.setupContentProvider(KHLProvider.class, KHLContract.CONTENT_AUTHORITY);

        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();

        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(startup).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(startup.isFinishing());
        assertEquals("200", KHLApplication.getInstance().getTournamentId());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment menuFragment = menu.getSupportFragmentManager().findFragmentById(R.id.menu_content_view);
        assertTrue(menuFragment instanceof KHLMenuFragment);
        assertNotNull(menuFragment.getView().findViewById(R.id.r_l_schedule));
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof GameContentFragment);
    }
}
