package ru.vellanix.apps.khl.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.vellanix.apps.khl.model.ApiError;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Tournament;

import rx.Observable;
import rx.Single;

/**
 * Loading the common data (the tournaments the app starts from, job A1/A23) from the app backend,
 * here a local server, and an error reply turned into ApiError.
 */
@RunWith(RobolectricTestRunner.class)
public class KhlApiCommonDataTest {
    private static final String DATA_JSON = "{\"stages_v2\":[{\"id\":5,\"khl_id\":1100,\"title\":\"Regular season\","
            + "\"season\":\"2023/2024\",\"type\":\"regular\",\"percent_points_scored\":true}],"
            + "\"current_stage_id\":5}";

    private HttpServer server;
    private String dataQuery;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/khl_mobile/data.json", exchange -> {
            dataQuery = exchange.getRequestURI().getQuery();
            reply(exchange, 200, DATA_JSON);
        });
        server.createContext("/api/khl_mobile/team_v2.json", exchange -> reply(exchange, 404, "{\"error\":\"No such team\"}"));
        server.start();
        System.setProperty(KhlApi.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    @After
    public void stopServer() {
        System.clearProperty(KhlApi.SERVER_URL_PROPERTY);
        server.stop(0);
    }

    private KhlApi createApi() {
        Context context = RuntimeEnvironment.getApplication();
        return new KhlApi(context, new OkHttpClient(), () -> "device-1", Observable.just(new Locale("ru")),
                Observable.just(5), () -> Single.error(new IllegalStateException("no token")));
    }

    @Test
    public void loadsTheTournamentsOfTheCommonData() {
        CommonData data = createApi().loadCommonDataAsync().toBlocking().value();

        Tournament tournament = data.findTournamentById(data.getCurrentTournamentId());
        assertEquals("Regular season", tournament.getTitle());
        assertEquals("23/24", tournament.getCutSeason());
        assertEquals(Tournament.Type.REGULAR, tournament.getType());
        assertTrue(tournament.isPercentPointsScored());
        assertTrue(dataQuery, dataQuery.startsWith("locale=ru&installid="));
        assertTrue(dataQuery, dataQuery.endsWith("&deviceid=device-1"));
    }

    @Test
    public void errorReplyBecomesApiError() {
        try {
            createApi().fetchByCode(7).toBlocking().first();
            fail();
        } catch (ApiError e) {
            assertEquals("No such team", e.getMessage());
            assertEquals(404, e.getCode());
        }
    }
}
