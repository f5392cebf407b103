/*
 * Stand-in for the older app's server (the *.php paths its ServiceHelper asks for) for local runs
 * and tests: tournaments, a tournament's teams and games, a team's games and players, player
 * statistics, news, galleries and a game's goals, line-ups and comments, computed from DataSet in
 * the JSON its io handlers read (times in seconds); it also takes team push choices, feedback and
 * GCM registrations, and tells a device its IP (ip.php). The tournament has no play-off.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import localserver.DataSet.Goal;
import localserver.DataSet.Item;
import localserver.DataSet.Match;
import localserver.DataSet.Player;
import localserver.DataSet.Team;
import localserver.LocalServer.Reply;
import localserver.LocalServer.Request;

final class OldAppBackend {

    /** The host the app asks, the first path segment on the local server. */
    static final String HOST = "/api.hockey-app.example/";

    private static final String TOURNAMENT_ID = String.valueOf(DataSet.STAGE_ID);

    private final DataSet data;

    /** A device's push choices per team ("deviceId/teamId" to goal, period, gameSum, game flags). */
    private final Map<String, String> teamAlerts = new HashMap<>();
    /** The GCM registration id of each registered device. */
    private final Map<String, String> pushDevices = new HashMap<>();
    /** The feedback messages received, "email: text (version)". */
    private final List<String> feedback = new ArrayList<>();

    OldAppBackend(DataSet data) {
        this.data = data;
    }

    synchronized Reply handle(Request r) {
        switch (r.path.substring(HOST.length() - 1)) {
            case "/tournaments.php": return tournaments(r);
            case "/teams.php": return teams(r);
            case "/games.php": return games(r);
            case "/players.php": return players(r);
            case "/news.php": return news(r);
            case "/gallery.php": return galleries(r);
            case "/playoff.php": return Reply.json(new JsonArray());
            case "/actions.php": return actions(r);
            case "/lineups.php": return lineups(r);
            case "/comments.php": return comments(r);
            case "/notifications.php": return teamNotifications(r);
            case "/feedback/add": return feedback(r);
            case "/register": return register(r, true);
            case "/unregister": return register(r, false);
            case "/ip.php": return new Reply(200, "text/plain", r.clientIp().getBytes(StandardCharsets.UTF_8));
            default: return null;
        }
    }

    /** A tournament other than ours (or "current") has no data. */
    private static boolean ourTournament(String id) {
        return id == null || id.equals(TOURNAMENT_ID) || id.equals("current");
    }

    /** Names as this server gives them: the surname first ("Petrov Ivan"), as the app splits them. */
    private static String surnameFirst(String name) {
        final int space = name.lastIndexOf(' ');
        return space < 0 ? name : name.substring(space + 1) + " " + name.substring(0, space);
    }

    private static long seconds(long millis) {
        return TimeUnit.MILLISECONDS.toSeconds(millis);
    }

    private Reply tournaments(Request r) {
        final JsonObject json = new JsonObject();
        json.addProperty("tournamentID", TOURNAMENT_ID);
        json.addProperty("eventNameEn", "Regular season");
        json.addProperty("eventNameRu", "Регулярный чемпионат");
        long start = Long.MAX_VALUE;
        long end = 0;
        for (Match match : data.matches) {
            start = Math.min(start, match.startAt);
            end = Math.max(end, match.startAt);
        }
        json.addProperty("startDate", seconds(start));
        json.addProperty("endDate", seconds(end));
        json.addProperty("season", DataSet.SEASON);
        json.addProperty("playoff", 0);
        json.addProperty("current", 1);
        json.addProperty("logoEn", r.baseUrl + "images/tournaments/" + TOURNAMENT_ID + "_en.png");
        json.addProperty("logoRu", r.baseUrl + "images/tournaments/" + TOURNAMENT_ID + "_ru.png");
        final JsonArray array = new JsonArray();
        array.add(json);
        return Reply.json(array);
    }

    private Reply teams(Request r) {
        final JsonArray array = new JsonArray();
        if (ourTournament(r.param("tournament"))) {
            final Map<Integer, int[]> table = data.standings();
            for (Team team : data.teams.values()) {
                final int[] row = table.get(team.id);
                final JsonObject json = new JsonObject();
                json.addProperty("id", String.valueOf(team.id));
                json.addProperty("nameEn", team.nameEn);
                json.addProperty("nameRu", team.nameRu);
                json.addProperty("nameShortEn", team.nameEn.substring(0, 3).toUpperCase());
                json.addProperty("nameShortRu", team.nameRu.substring(0, 3).toUpperCase());
                json.addProperty("conference", team.conference.equals("west") ? "1" : "2");
                json.addProperty("division", team.divisionKey.startsWith("west") ? "1" : "2");
                json.addProperty("tournamentID", TOURNAMENT_ID);
                json.addProperty("clubId", String.valueOf(100 + team.id));
                json.addProperty("logo", r.baseUrl + "images/teams/" + team.id + ".png");
                json.addProperty("gp", String.valueOf(row[0]));
                json.addProperty("w", String.valueOf(row[1]));
                json.addProperty("l", String.valueOf(row[2]));
                json.addProperty("gf", String.valueOf(row[3]));
                json.addProperty("ga", String.valueOf(row[4]));
                json.addProperty("pts", String.valueOf(row[5]));
                json.addProperty("rank", String.valueOf(row[6]));
                json.addProperty("rankLeague", String.valueOf(row[6]));
                json.addProperty("rankConference", String.valueOf(row[6]));
                json.addProperty("rankDivision", String.valueOf(row[6]));
                for (String zero : new String[] {"otw", "sow", "sol", "otl", "so", "soa", "pim", "pima"}) {
                    json.addProperty(zero, "0");
                }
                array.add(json);
            }
        }
        return Reply.json(array);
    }

    private Reply games(Request r) {
        final JsonArray array = new JsonArray();
        final Integer teamId = r.intParam("team");
        if (!ourTournament(r.param("tournament"))) {
            return Reply.json(array);
        }
        for (Match match : data.matches) {
            if (teamId != null && match.teamA != teamId && match.teamB != teamId) {
                continue;
            }
            final JsonObject json = new JsonObject();
            json.addProperty("gameID", String.valueOf(match.id));
            json.addProperty("dateTime", seconds(match.startAt));
            json.addProperty("gameNumber", String.valueOf(match.id - 1000));
            json.addProperty("tournamentID", TOURNAMENT_ID);
            json.addProperty("homeTeam", String.valueOf(match.teamA));
            json.addProperty("guestTeam", String.valueOf(match.teamB));
            json.addProperty("arena", data.teams.get(match.teamA).arena);
            // The game's event on the video server (VideoBackend), "0" before it starts.
            json.addProperty("khltv_id", match.state.equals("not_yet_started") ? "0" : String.valueOf(match.id));
            if (match.state.equals("not_yet_started")) {
                json.addProperty("homeTeamScore", "-");
                json.addProperty("guestTeamScore", "-");
                json.addProperty("progress", "0");
            } else {
                final int[] score = data.score(match);
                json.addProperty("homeTeamScore", String.valueOf(score[0]));
                json.addProperty("guestTeamScore", String.valueOf(score[1]));
                final boolean finished = match.state.equals("finished");
                json.addProperty("progress", finished ? "100" : String.valueOf(match.period * 33));
                json.addProperty("progressDesc", finished ? "Final" : "Period " + match.period);
                final StringBuilder periods = new StringBuilder();
                for (int period = 1; period <= match.period; period++) {
                    final int[] inPeriod = new int[2];
                    for (Goal goal : match.goals) {
                        if (goal.period == period) {
                            inPeriod[data.players.get(goal.scorerId).teamId == match.teamA ? 0 : 1]++;
                        }
                    }
                    periods.append(periods.length() == 0 ? "" : ", ").append(inPeriod[0]).append(':').append(inPeriod[1]);
                }
                json.addProperty("periodScore", periods.toString());
                json.addProperty("homeSog", String.valueOf(match.shots[0]));
                json.addProperty("guestSog", String.valueOf(match.shots[1]));
            }
            array.add(json);
        }
        return Reply.json(array);
    }

    private Reply players(Request r) {
        final JsonArray array = new JsonArray();
        final Integer teamId = r.intParam("team");
        final String position = r.param("position");
        if (!ourTournament(r.param("tournament"))) {
            return Reply.json(array);
        }
        for (Player player : data.players.values()) {
            final String playerPosition = player.role.equals("goaltender") ? "gk"
                    : player.role.equals("defensemen") ? "d" : "f";
            if ((teamId != null && player.teamId != teamId) || (position != null && !position.equals(playerPosition))) {
                continue;
            }
            final int[] stats = data.playerStats(player);
            final JsonObject json = new JsonObject();
            json.addProperty("memberID", String.valueOf(player.id));
            json.addProperty("teamID", String.valueOf(player.teamId));
            json.addProperty("tournamentID", TOURNAMENT_ID);
            json.addProperty("nameEn", surnameFirst(player.name));
            json.addProperty("nameRu", surnameFirst(player.name));
            json.addProperty("jerseyNumber", String.valueOf(player.number));
            json.addProperty("position", playerPosition);
            json.addProperty("height", String.valueOf(player.height));
            json.addProperty("weight", String.valueOf(player.weight));
            json.addProperty("birthday", player.birthDate.toString());
            json.addProperty("imageUrl", r.baseUrl + "images/players/" + player.id + ".png");
            json.addProperty("inStats", "1");
            json.addProperty("gp", String.valueOf(stats[0]));
            json.addProperty("g", String.valueOf(stats[1]));
            json.addProperty("a", String.valueOf(stats[2]));
            json.addProperty("pts", String.valueOf(stats[1] + stats[2]));
            array.add(json);
        }
        return Reply.json(array);
    }

    private Reply news(Request r) {
        final JsonArray array = new JsonArray();
        if (!ourTournament(r.param("tournament"))) {
            return Reply.json(array);
        }
        for (Item item : data.feed) {
            if (!item.type.equals("News")) {
                continue;
            }
            final JsonObject json = new JsonObject();
            json.addProperty("id", String.valueOf(item.id));
            json.addProperty("date", seconds(item.date));
            json.addProperty("title", item.title);
            json.addProperty("text", item.body);
            json.addProperty("url", r.baseUrl + "news/" + item.id);
            json.addProperty("imageUrl", r.baseUrl + "images/feed/" + item.id + ".png");
            json.addProperty("tournamentID", TOURNAMENT_ID);
            array.add(json);
        }
        return Reply.json(array);
    }

    private Reply galleries(Request r) {
        final JsonArray array = new JsonArray();
        for (Item item : data.feed) {
            if (!item.type.equals("Photogallery")) {
                continue;
            }
            final JsonObject json = new JsonObject();
            json.addProperty("id", String.valueOf(item.id));
            json.addProperty("date", seconds(item.date));
            json.addProperty("title", item.title);
            json.addProperty("tournamentID", TOURNAMENT_ID);
            final JsonArray photos = new JsonArray();
            for (int i = 1; i <= 3; i++) {
                final JsonObject photo = new JsonObject();
                photo.addProperty("id", item.id + "-" + i);
                photo.addProperty("url", r.baseUrl + "images/photos/" + item.id + "-" + i + ".png");
                photo.addProperty("title", item.title + " " + i);
                photos.add(photo);
            }
            json.add("photos", photos);
            array.add(json);
        }
        return Reply.json(array);
    }

    private Match game(Request r) {
        final Integer id = r.intParam("game");
        return id == null ? null : data.match(id);
    }

    private static String clock(int second) {
        return String.format(java.util.Locale.ROOT, "%02d:%02d", second / 60, second % 60);
    }

    /** The game's goals (type "G"), each with the scorer and its team. */
    private Reply actions(Request r) {
        final Match match = game(r);
        if (match == null) {
            return Reply.error(404, "No such game");
        }
        final JsonArray array = new JsonArray();
        for (int i = 0; i < match.goals.size(); i++) {
            final Goal goal = match.goals.get(i);
            final Player scorer = data.players.get(goal.scorerId);
            final JsonObject json = new JsonObject();
            json.addProperty("uniqueID", match.id + "-" + (i + 1));
            json.addProperty("gameID", String.valueOf(match.id));
            json.addProperty("period", String.valueOf(goal.period));
            json.addProperty("type", "G");
            json.addProperty("time", clock(goal.second));
            json.addProperty("team", String.valueOf(scorer.teamId));
            json.addProperty("playerID", String.valueOf(scorer.id));
            json.addProperty("playerNameEn", surnameFirst(scorer.name));
            json.addProperty("playerNameRu", surnameFirst(scorer.name));
            json.addProperty("jerseyNumber", String.valueOf(scorer.number));
            final StringBuilder assistants = new StringBuilder();
            for (int assistant : goal.assistantIds) {
                assistants.append(assistants.length() == 0 ? "" : ", ").append(surnameFirst(data.players.get(assistant).name));
            }
            json.addProperty("actionCode1", "");
            json.addProperty("actionCode2", assistants.toString());
            json.addProperty("actionCode3", "");
            array.add(json);
        }
        return Reply.json(array);
    }

    /** Both teams' players, one line each. */
    private Reply lineups(Request r) {
        final Match match = game(r);
        if (match == null) {
            return Reply.error(404, "No such game");
        }
        final JsonArray array = new JsonArray();
        for (Player player : data.players.values()) {
            if (player.teamId != match.teamA && player.teamId != match.teamB) {
                continue;
            }
            final JsonObject json = new JsonObject();
            json.addProperty("uniqueID", match.id * 1000 + player.id);
            json.addProperty("gameID", String.valueOf(match.id));
            json.addProperty("lineNumber", 1);
            json.addProperty("linePosition", player.id % 100);
            json.addProperty("team", String.valueOf(player.teamId));
            json.addProperty("playing_position", player.role.equals("goaltender") ? "gk"
                    : player.role.equals("defensemen") ? "d" : "f");
            json.addProperty("playerID", player.id);
            json.addProperty("playerNameEn", surnameFirst(player.name));
            json.addProperty("playerNameRu", surnameFirst(player.name));
            json.addProperty("jerseyNumber", String.valueOf(player.number));
            array.add(json);
        }
        return Reply.json(array);
    }

    /** A text line for each goal so far. */
    private Reply comments(Request r) {
        final Match match = game(r);
        if (match == null) {
            return Reply.error(404, "No such game");
        }
        final JsonArray array = new JsonArray();
        for (int i = 0; i < match.goals.size(); i++) {
            final Goal goal = match.goals.get(i);
            final Player scorer = data.players.get(goal.scorerId);
            final JsonObject json = new JsonObject();
            json.addProperty("gameId", String.valueOf(match.id));
            json.addProperty("commentId", String.valueOf(i + 1));
            json.addProperty("time", clock(goal.second));
            json.addProperty("text", "Goal! " + scorer.name + " (" + data.teams.get(scorer.teamId).nameEn + ")");
            json.addProperty("uniqueID", match.id + "-" + (i + 1));
            array.add(json);
        }
        return Reply.json(array);
    }

    /** A device's push choices for a team (GET, 0/1 flags); an unknown team or no device is refused. */
    private Reply teamNotifications(Request r) {
        final String device = r.param("deviceId");
        final Integer team = r.intParam("teamId");
        if (device == null || team == null || !data.teams.containsKey(team)) {
            return Reply.error(400, "deviceId and a known teamId are required");
        }
        teamAlerts.put(device + "/" + team, "goal=" + r.param("goal") + "&period=" + r.param("period")
                + "&gameSum=" + r.param("gameSum") + "&game=" + r.param("game"));
        final JsonObject json = new JsonObject();
        json.addProperty("status", "ok");
        return Reply.json(json);
    }

    /** Feedback (PUT with email, text, version in the query); an empty text is refused. */
    private Reply feedback(Request r) {
        if (!r.method.equals("PUT") || r.param("text") == null) {
            return Reply.error(400, "text is required");
        }
        feedback.add(r.param("email") + ": " + r.param("text") + " (" + r.param("version") + ")");
        return Reply.json(new JsonArray());
    }

    /** The feedback messages received so far, "email: text (version)". */
    synchronized List<String> feedbackReceived() {
        return new ArrayList<>(feedback);
    }

    /** Registers (or drops) a device's GCM id (POST form: regId, deviceId). */
    private Reply register(Request r, boolean register) {
        final String device = r.param("deviceId");
        final String regId = r.param("regId");
        if (!r.method.equals("POST") || device == null || regId == null) {
            return Reply.error(400, "regId and deviceId are required");
        }
        if (register) {
            pushDevices.put(device, regId);
        } else if (!regId.equals(pushDevices.get(device))) {
            return Reply.error(404, "Device not registered");
        } else {
            pushDevices.remove(device);
        }
        return Reply.json(new JsonObject());
    }
}
