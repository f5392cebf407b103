/*
 * A single application-wide helper that queues server requests on one background thread, so
 * fetches run in submission order and never overlap. Each fetch method builds a relative path with
 * its arguments URL-encoded and hands it, with a JSONSQLHandler, to fetch. fetch downloads the
 * body through get and lets the handler apply it as one provider batch. Failures are only logged:
 * callers see new data only through the provider. The notification registration also runs on the
 * queue, but does its own GET and row update.
 */
package ru.mirerix.khl.service;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.mirerix.khl.Constants;
import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.Servers;
import ru.mirerix.khl.WebServiceAPIConnector;
import ru.mirerix.khl.http.ReqConstants;
import ru.mirerix.khl.io.GalleryHandler;
import ru.mirerix.khl.io.GameActionsHandler;
import ru.mirerix.khl.io.GameCommentsHandler;
import ru.mirerix.khl.io.GamesHandler;
import ru.mirerix.khl.io.JSONSQLHandler;
import ru.mirerix.khl.io.LineupsHandler;
import ru.mirerix.khl.io.NewsHandler;
import ru.mirerix.khl.io.PlayOffHandler;
import ru.mirerix.khl.io.TeamHandler;
import ru.mirerix.khl.io.TeamMembersHandler;
import ru.mirerix.khl.io.TournamentHandler;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.rest.GetMyIpHandler;
import ru.mirerix.khl.rest.HighlightsListHandler;
import ru.mirerix.khl.rest.HighlightsLiveHandler;
import ru.mirerix.khl.utils.LogUtils;

/**
 * Fetches the app server's JSON in the background, one request at a time, and stores it through
 * the io handlers in KHLProvider; the screens see the data through their loaders. Highlights, live
 * streams and the IP go through the REST handlers, which answer on the EventBus.
 */
public class ServiceHelper {
    private static final String TAG = LogUtils.makeLogTag(ServiceHelper.class);

    /**
     * Paths are relative to the web service base, and each %s is filled with a URL-encoded
     * argument.
     */
    private static final String URL_TOURNAMENTS = "tournaments.php";
    private static final String URL_TEAMS = "teams.php?tournament=%s";
    private static final String URL_GAMES = "games.php?tournament=%s";
    private static final String URL_TEAM_GAMES = "games.php?team=%s";
    private static final String URL_TEAM_MEMBERS = "players.php?team=%s";
    private static final String URL_STATISTICS_PLAYERS = "players.php?tournament=%s";
    private static final String URL_PLAY_OFF = "playoff.php?phase=%s";
    private static final String URL_NEWS = "news.php?tournament=%s";
    private static final String URL_GALLERY = "gallery.php";
    private static final String URL_TEAM_NOTIFICATION = "notifications.php";
    private static final String URL_GAME_ACTIONS = "actions.php?game=%s";
    private static final String URL_GAME_LINEUPS = "lineups.php?game=%s";
    private static final String URL_GAME_COMMENTS = "comments.php?game=%s";

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static ServiceHelper instance;

    private final Context mContext;
    /**
     * With one worker, requests run serially; the three game detail fetches, for example, finish
     * in the order they were queued.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private ServiceHelper(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads cannot create two instances. Later calls ignore their
     * context argument.
     */
    public static synchronized ServiceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceHelper(context);
        }
        return instance;
    }

    public void fetchTournaments() {
        fetch(URL_TOURNAMENTS, new TournamentHandler());
    }

    public void fetchTeams(String tournamentId) {
        fetch(String.format(URL_TEAMS, encode(tournamentId)), new TeamHandler());
    }

    public void fetchGames(String tournamentId) {
        fetch(String.format(URL_GAMES, encode(tournamentId)), new GamesHandler());
    }

    public void fetchUpcomingGames(String teamId) {
        // Uses the same handler as fetchGames, so a team's games land in the same games table.
        fetch(String.format(URL_TEAM_GAMES, encode(teamId)), new GamesHandler());
    }

    /**
     * A game's actions, line-ups and comments, for the game detail screen.
     */
    public void fetchGameDetail(String gameId) {
        // Queued as three separate tasks, so one failing does not stop the other two.
        fetch(String.format(URL_GAME_ACTIONS, encode(gameId)), new GameActionsHandler());
        fetch(String.format(URL_GAME_LINEUPS, encode(gameId)), new LineupsHandler());
        fetch(String.format(URL_GAME_COMMENTS, encode(gameId)), new GameCommentsHandler());
    }

    public void fetchTeamMembers(String teamId) {
        fetch(String.format(URL_TEAM_MEMBERS, encode(teamId)), new TeamMembersHandler());
    }

    /**
     * A null team or position leaves that filter out.
     */
    public void fetchStatisticsPlayers(String teamId, String position, String tournamentId) {
        // For example, tournament 5, team 12 and a null position give
        // players.php?tournament=5&team=12.
        String path = String.format(URL_STATISTICS_PLAYERS, encode(tournamentId));
        if (teamId != null) {
            path += "&team=" + encode(teamId);
        }
        if (position != null) {
            path += "&position=" + encode(position);
        }
        fetch(path, new TeamMembersHandler());
    }

    public void fetchPlayOff(String phase) {
        fetch(String.format(URL_PLAY_OFF, encode(phase)), new PlayOffHandler());
    }

    public void fetchNews(String tournamentId) {
        fetch(String.format(URL_NEWS, encode(tournamentId)), new NewsHandler());
    }

    public void fetchGallery() {
        fetch(URL_GALLERY, new GalleryHandler());
    }

    public void fetchIp() {
        GetMyIpHandler.fetchMyIp(mContext);
    }

    /**
     * These calls go to the REST handlers directly and are not queued on mExecutor.
     */
    public void fetchHighlights(String ip, String khltvId, String gameId) {
        HighlightsListHandler.fetchForGame(mContext, streamParams(ip, khltvId, gameId));
    }

    public void fetchLiveStream(String ip, String khltvId, String gameId, boolean isHD) {
        HashMap<String, String> params = streamParams(ip, khltvId, gameId);
        // Adds the quality to the shared stream parameters: false yields sd.
        params.put("type", isHD ? "hd" : "sd");
        HighlightsLiveHandler.fetchLiveStream(mContext, params);
    }

    /**
     * Sends the team's push choices for this device to the server, then stores them in the team's
     * row so the dialog shows them next time.
     */
    public void registerTeamNotification(final String teamId, final boolean goal, final boolean period,
                                         final boolean gameSum, final boolean game) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Built inside the task, so getDeviceID is read on the worker thread when the
                // request runs.
                String path = URL_TEAM_NOTIFICATION + "?" + ReqConstants.DEVICE_ID + "="
                        + encode(KHLApplication.getInstance().getDeviceID())
                        + "&" + ReqConstants.TEAM_ID + "=" + encode(teamId)
                        + "&goal=" + flag(goal) + "&period=" + flag(period)
                        + "&gameSum=" + flag(gameSum) + "&game=" + flag(game);
                try {
                    get(path);
                } catch (IOException e) {
                    Log.e(TAG, "Team notification not registered", e);
                    // Returning before the update means the stored choices change only after the
                    // server answered 200.
                    return;
                }
                ContentValues values = new ContentValues();
                values.put("team_notifGoal", flag(goal));
                values.put("team_notifPeriodSum", flag(period));
                values.put("team_notifGameSum", flag(gameSum));
                values.put("team_notifGame", flag(game));
                // Updates the team rows with this team_id, storing each boolean as 1 or 0.
                mContext.getContentResolver().update(KHLContract.Teams.CONTENT_URI, values,
                        "team_id=?", new String[] { teamId });
            }
        });
    }

    /**
     * A new map for each call, so fetchLiveStream can add its type key without touching other
     * requests.
     */
    private HashMap<String, String> streamParams(String ip, String khltvId, String gameId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ip", ip);
        params.put("event_id", khltvId);
        params.put(ReqConstants.GAME_ID, gameId);
        return params;
    }

    private void fetch(final String path, final JSONSQLHandler handler) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.parseAndApply(get(path), mContext.getContentResolver());
                } catch (Exception e) {
                    Log.e(TAG, "Fetch failed: " + path, e);
                }
            }
        });
    }

    /**
     * GET on the app server; any status other than 200 is an IOException.
     */
    private static String get(String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(Servers.url(Constants.URL_WEB_SERVICE_API + path)).openConnection();
        try {
            // getResponseCode sends the request. Because only 200 passes, even a 204 or an
            // unfollowed redirect becomes an IOException.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("GET " + path + " failed with code " + status);
            }
            InputStream in = conn.getInputStream();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return WebServiceAPIConnector.streamToString(in, "utf-8");
        } finally {
            // Runs on success and on failure, releasing the connection.
            conn.disconnect();
        }
    }

    private static int flag(boolean value) {
        // Booleans travel as 1 or 0, both in the query string and in the team row.
        return value ? 1 : 0;
    }

    private static String encode(String value) {
        try {
            // URLEncoder turns a space into + and & into %26, so "a b&c" becomes a+b%26c and
            // cannot break the query string.
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            // UnsupportedEncodingException is an IOException, and every Java platform must support
            // UTF-8, so this only wraps a checked case that cannot occur.
            throw new IllegalStateException(e);
        }
    }
}
