/*
 * Starts the earliest matches and official screens under Robolectric and reads what they display
 * once the data arrives. start() builds each screen with a plain parent activity and records its
 * controller, and closeScreens destroys every recorded screen after each test. Data reaches the
 * screens off the main thread and is posted back, so waitFor sleeps and advances the main looper
 * until a condition holds. The SAX factory property covers the whole class. Two tests point
 * Servers.SERVER_PROPERTY at another address and restore the saved value in finally.
 */
package ru.mirerix.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.mirerix.khl.matches.GoalsList;
import ru.mirerix.khl.matches.Matches;
import ru.mirerix.khl.matches.Online;
import ru.mirerix.khl.matches.OnlineItem;
import ru.mirerix.khl.matches.PenaltiesList;
import ru.mirerix.khl.matches.PlayerItem;
import ru.mirerix.khl.matches.PlayersList;
import ru.mirerix.khl.matches.Protocol;
import ru.mirerix.khl.matches.StatItem;
import ru.mirerix.khl.matches.TeamStatDetail;
import ru.mirerix.khl.more.Official;
import ru.mirerix.khl.more.OfficialWebView;
import ru.mirerix.khl.tables.GameItem;

/**
 * Screens of the earliest generation against the local server (app.hockey.example):
 * the matches tab's list of the day and a live match's text broadcast, a played match's protocol
 * (goals, penalties, team statistics, line-up) and an official document. The screens run in the
 * tab groups' LocalActivityManager, which Robolectric can't start, so each is started with the
 * intent its group would get and a plain parent activity; the team statistics' detail gets the two
 * teams' statistics TeamStat loads.
 */
@RunWith(RobolectricTestRunner.class)
public class EarliestMatchesTest extends OldAppTest {
    /**
     * JUnit creates a new test instance per test, so this list only holds the current test's
     * controllers.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void useLocalNameSaxParser() {
        // SAXParserFactory.newInstance consults this system property first. Parsers created while
        // this class runs therefore use the factory nested in EarliestGenerationTest.
        System.setProperty("javax.xml.parsers.SAXParserFactory",
                EarliestGenerationTest.LocalNameSaxFactory.class.getName());
    }

    @AfterClass
    public static void restoreSaxParser() {
        // Removes the property so later test classes in the same JVM get the default factory
        // again.
        System.clearProperty("javax.xml.parsers.SAXParserFactory");
    }

    @Test
    public void matchesOfTheDayListTheLiveMatchWhoseBroadcastLoads() throws Exception {
        // An empty intent, as the matches tab's group starts this screen.
        Matches matches = start(Matches.class, new Intent());
        ListView list = matches.getListView();
        // The adapter is set and filled asynchronously, so both a non-null adapter and at least
        // one row are awaited.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        GameItem live = null;
        // Status 1 marks the match treated as live; if several match, the last one is kept.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            GameItem item = (GameItem) list.getAdapter().getItem(i);
            if (item.getStatusInt() == 1) {
                live = item;
            }
        }
        assertNotNull(live);
        // The expected names and score come from the local server's data for the live match.
        assertEquals("Степные Рыси", live.getFirstTeam().getName());
        assertEquals("Северные Волки", live.getSecondTeam().getName());
        assertEquals("1", live.getFirstTeam().getScores());

        // What Matches.onListItemClick hands the group for a live match.
        Online online = start(Online.class, new Intent().putExtra("gameId", live.getId()).putExtra("current", true));
        ListView events = online.getListView();
        // The broadcast's events load asynchronously like the match list.
        waitFor(() -> events.getAdapter() != null && events.getAdapter().getCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < events.getAdapter().getCount(); i++) {
            OnlineItem event = (OnlineItem) events.getAdapter().getItem(i);
            // Title and text are joined with " | " so that one string comparison checks both.
            texts.add(event.getTitle() + " | " + event.getText());
        }
        // Newest first, the second period under way: Petrov's goal, Sokolov's ten minutes, the
        // periods' start and end, Zaitsev's goal in the majority while Petrov sat out his two
        // minutes, Petrov's penalty, the first period's start.
        assertEquals(texts.toString(), 7, texts.size());
        // The heading is the score_change resource formatted with the new score, so the test
        // follows the resource's wording.
        assertEquals(online.getString(R.string.score_change, "1:1") + " | Ivan Petrov\nOleg Smirnov\nСеверные Волки. "
                + online.getString(R.string.in_equals), texts.get(0));
        assertEquals(online.getString(R.string.score_change, "1:0") + " | Roman Zaitsev\nViktor Sokolov\nСтепные Рыси. "
                + online.getString(R.string.in_majority), texts.get(4));
        // Only the end of the penalty text is fixed here, so endsWith is used.
        assertTrue(texts.get(5), texts.get(5).endsWith("Ivan Petrov (Северные Волки).\nЗадержка клюшкой"));
    }

    @Test
    public void playedMatchProtocolShowsGoalsPenaltiesTeamStatsAndLineUp() throws Exception {
        GameItem game = null;
        // An ISO date reads YYYY-MM-DD; cutting it to seven characters gives YYYY-MM, the month of
        // two days ago. In the first days of a month this is the previous month.
        for (GameItem item : new WebServiceAPIConnector().getMatches(LocalDate.now().minusDays(2).toString().substring(0, 7))) {
            // Status 0 marks a played match; the last match found with this first team is kept.
            if (item.getFirstTeam().getName().equals("Северные Волки") && item.getStatusInt() == 0) {
                game = item;
            }
        }
        assertNotNull(game);
        // The same intent, carrying the GameItem, starts every protocol screen below.
        Intent withGame = new Intent().putExtra("game", game);

        Protocol protocol = start(Protocol.class, withGame);
        // The scores are checked right after setup without waiting, so they must be shown from the
        // intent's game during setup.
        assertEquals("2", ((TextView) protocol.findViewById(R.id.match_scores1)).getText().toString());
        assertEquals("1", ((TextView) protocol.findViewById(R.id.match_scores2)).getText().toString());

        GoalsList goals = start(GoalsList.class, withGame);
        // Once the third list shows the scorer, the first two lists are checked without waiting
        // further.
        waitFor(() -> texts(goals.findViewById(R.id.goal_stat_list3)).contains("Ivan Petrov"));
        assertTrue(texts(goals.findViewById(R.id.goal_stat_list1)).contains("1:0"));
        assertTrue(texts(goals.findViewById(R.id.goal_stat_list2)).contains("Pavel Orlov"));

        PenaltiesList penalties = start(PenaltiesList.class, withGame);
        waitFor(() -> texts(penalties.findViewById(R.id.goal_stat_list1)).contains("Artem Volkov"));
        assertTrue(texts(penalties.findViewById(R.id.goal_stat_list1)).contains("Подножка"));
        assertTrue(texts(penalties.findViewById(R.id.goal_stat_list2)).contains("Oleg Smirnov"));
        // The unit comes from resources, so the expected total follows the current locale's
        // string.
        String minutes = penalties.getString(R.string.min);
        assertEquals("Северные Волки: 2 " + minutes,
                ((TextView) penalties.findViewById(R.id.team1_total)).getText().toString());

        // Power play (the first statistic): each side scored once in the majority of one.
        ArrayList<StatItem> teams = new WebServiceAPIConnector().getTeamStat(game.getId());
        // new Intent(withGame) copies the game extra. stat_id 0 selects power play, and team1 and
        // team2 are the first two StatItems the connector returned.
        TeamStatDetail detail = start(TeamStatDetail.class, new Intent(withGame).putExtra("stat_id", 0)
                .putExtra("team1", teams.get(0)).putExtra("team2", teams.get(1)));
        assertEquals("1", ((TextView) detail.findViewById(R.id.team_stat_more_goals)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.team_stat_more_number)).getText().toString());
        // One goal in one majority gives 1 / 1 * 100 = 100.0, shown with one decimal.
        assertEquals("100.0", ((TextView) detail.findViewById(R.id.team_stat_more_succ_percentage)).getText().toString());

        PlayersList lineUp = start(PlayersList.class, withGame);
        ListView players = lineUp.getListView();
        waitFor(() -> players.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < players.getAdapter().getCount(); i++) {
            PlayerItem player = (PlayerItem) players.getAdapter().getItem(i);
            // The name and goals are joined so that one contains checks both values.
            names.add(player.getName() + " " + player.getGoals());
        }
        assertTrue(names.toString(), names.contains("Ivan Petrov 2") && names.contains("Oleg Smirnov 0"));
    }

    @Test
    public void officialDivisionsListTheClubs() throws Exception {
        // What Official hands the group for its fourth row.
        Official list = start(Official.class, new Intent());
        // Position 3 is the fourth row. Its item compares equal to a resource string, so the rows
        // are plain strings.
        assertEquals(list.getString(R.string.division_table_title), list.getListView().getItemAtPosition(3));
        OfficialWebView official = start(OfficialWebView.class, new Intent().putExtra("cat", "divisions"));
        // The WebView is the first child of the content frame, that is, the view the screen set as
        // its content.
        WebView view = (WebView) ((ViewGroup) official.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow records data passed to loadDataWithBaseURL; non-null means the screen has
        // handed its page over.
        waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(view).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("West division") && html.contains("Северные Волки (Seversk)")
                && html.contains("Речные Медведи (Zarechye)"));
        // The East division must come after the last West club, which checks the order of the
        // divisions.
        assertTrue(html, html.indexOf("East division") > html.indexOf("Речные Медведи"));
    }

    @Test
    public void officialDocumentLoadsWhileTheScreenIsAlreadyUp() throws Exception {
        // A server that answers once the screen has started, or after thirty seconds.
        CountDownLatch up = new CountDownLatch(1);
        // Set by the handler: true if the latch was released before it answered, false if thirty
        // seconds passed.
        AtomicBoolean answeredOnceUp = new AtomicBoolean();
        // Port 0 lets the system pick a free port, which is then read from getAddress.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                // Blocks the server's handler thread, not the test thread, until the test counts
                // down.
                answeredOnceUp.set(up.await(30, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                // Keeps the interrupt visible to the server thread after the InterruptedException
                // is caught.
                Thread.currentThread().interrupt();
            }
            byte[] body = "<p>Cup rules</p>".getBytes(StandardCharsets.UTF_8);
            // The body length is given up front, so the response is sent with a fixed length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.start();
        // The current server address is saved so finally can put it back for the other tests.
        String local = System.getProperty(Servers.SERVER_PROPERTY);
        System.setProperty(Servers.SERVER_PROPERTY, "http://127.0.0.1:" + slow.getAddress().getPort());
        try {
            OfficialWebView official = start(OfficialWebView.class, new Intent().putExtra("cat", "cup"));
            // Counted down only after setup returns. If the screen fetched the page during setup,
            // the request would wait out the thirty seconds and answeredOnceUp would be false.
            up.countDown();
            WebView view = (WebView) ((ViewGroup) official.findViewById(android.R.id.content)).getChildAt(0);
            waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
            assertTrue("the screen waited for the network", answeredOnceUp.get());
            assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("Cup rules"));
        } finally {
            System.setProperty(Servers.SERVER_PROPERTY, local);
            // Stops the server with no delay for exchanges still in progress.
            slow.stop(0);
        }
    }

    @Test
    public void officialDocumentWithNoServerShowsAnEmptyPage() throws Exception {
        String local = System.getProperty(Servers.SERVER_PROPERTY);
        // Nothing listens on port 1, so the request fails as with no network.
        System.setProperty(Servers.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            OfficialWebView official = start(OfficialWebView.class, new Intent().putExtra("cat", "cup"));
            WebView view = (WebView) ((ViewGroup) official.findViewById(android.R.id.content)).getChildAt(0);
            waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
            // With the request failing, the screen still loads data, and that data is the empty
            // string.
            assertEquals("", shadowOf(view).getLastLoadDataWithBaseURL().data);
        } finally {
            System.setProperty(Servers.SERVER_PROPERTY, local);
        }
    }

    /** Starts the screen as its tab group would, with a plain activity as the parent. */
    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // A plain activity stands in for the tab group, since the screens run as its children.
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // Set before setup, so the screen's onCreate already sees the parent from getParent.
        shadowOf(controller.get()).setParent(parent);
        // Recorded before setup, so closeScreens sees the controller even if setup throws.
        started.add(controller);
        return controller.setup().get();
    }

    /** Closes the screens, which stops the live broadcast's refresh timer. */
    @After
    public void closeScreens() {
        // Tears screens down in the order they were started, which stops work such as the live
        // broadcast's refresh.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The test fails with an assertion once ten seconds of wall time pass without the
        // condition holding.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            // The sleep gives background threads time to finish. idleFor then advances the main
            // looper's clock by 100 ms and runs what is due, including results posted back and
            // delayed refreshes.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Collects, depth first, the text of every TextView under the view, hidden ones included,
     * since no visibility check is made.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
